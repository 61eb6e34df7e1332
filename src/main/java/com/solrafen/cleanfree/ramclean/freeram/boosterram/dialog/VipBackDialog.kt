/*
 * Exit offer on the subscription page. The caller sets the back type and callback before showing,
 * and initView picks the text once. Each button closes the dialog before calling back.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.TextView
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The offer made to a user leaving the subscription page: back type 1 offers the plans again,
 * type 2 their experience (first period) prices; or leave.
 */
class VipBackDialog : BaseDialog() {

    interface OnVipBackDialogCallBack {
        /** The offer was taken; type is the back type shown. */
        fun onSelect(type: Int?)

        fun onExit()
    }

    /**
     * Defaults to 1. Any value other than 2 shows the regular offer text.
     */
    private var backType = 1
    private var callBack: OnVipBackDialogCallBack? = null

    override fun getLayoutId(): Int = R.layout.dialog_vip_back

    fun setBackType(type: Int) {
        backType = type
    }

    fun setCallBack(callBack: OnVipBackDialogCallBack?) {
        this.callBack = callBack
    }

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_vip_back_content).setText(
            if (backType == 2) R.string.vip_back_experience_offer else R.string.vip_back_offer
        )
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.btn_vip_back_stay).setOnClickListener {
            dismissAllowingStateLoss()
            // Passes the stored back type, so with type 3 the text is the regular offer but
            // onSelect still gets 3.
            callBack?.onSelect(backType)
        }
        requireView().findViewById<View>(R.id.btn_vip_back_exit).setOnClickListener {
            dismissAllowingStateLoss()
            callBack?.onExit()
        }
    }
}
