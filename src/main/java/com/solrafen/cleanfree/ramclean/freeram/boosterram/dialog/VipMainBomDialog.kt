/*
 * Home prompt for the premium banner. Its button closes the dialog and then calls onBannerClick,
 * while cancel only closes it.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.R

/** The home page's premium banner; its button goes to the premium page. */
class VipMainBomDialog : HomeTipDialog() {
    interface OnVipMainBomDialogCallBack {
        fun onBannerClick()
    }

    private var callBack: OnVipMainBomDialogCallBack? = null

    fun setCallBack(callBack: OnVipMainBomDialogCallBack?) {
        this.callBack = callBack
    }

    override fun initView(view: View) {
        titleText = getString(R.string.home_vip_banner_title)
        contentText = getString(R.string.home_vip_banner_content)
        confirmText = getString(R.string.home_vip_banner_button)
        // Setting a cancel text makes the common layout show its cancel button.
        cancelText = getString(R.string.permission_cancel)
        super.initView(view)
    }

    override fun onConfirm() {
        dismissAllowingStateLoss()
        callBack?.onBannerClick()
    }
}
