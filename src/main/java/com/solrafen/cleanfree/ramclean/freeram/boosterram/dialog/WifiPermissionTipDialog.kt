/*
 * Shows a WiFi permission tip whose panel and confirm button both run the caller-supplied
 * confirmClick, while the close icon dismisses it. Every handler first drops rapid repeat taps
 * through CommonUtil.isFastClick. Confirming never dismisses the dialog, so closing it after
 * confirmation is up to the lambda the caller assigns.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R
import com.skyunion.android.base.utils.CommonUtil

/**
 * WiFi权限提示
 */
class WifiPermissionTipDialog : BaseDialog() {

    /**
     * Set by the caller before showing the dialog; the handlers check isInitialized, so taps do
     * nothing if it was never assigned rather than throwing.
     */
    lateinit var confirmClick: () -> Unit

    override fun getLayoutId(): Int =
        R.layout.dialog_wifi_permission_tip

    override fun initView(view: View) {
    }

    override fun initData() {
    }

    override fun initListener() {
        // Views are looked up through the nullable view, so if the view or an id is missing, that
        // listener is simply not attached.
        view?.findViewById<LinearLayout>(R.id.vgPannel)?.setOnClickListener {

            if(CommonUtil.isFastClick()){
               return@setOnClickListener
            }
            if (this::confirmClick.isInitialized) {
                this.confirmClick.invoke()
            }
        }

        view?.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {

            if(CommonUtil.isFastClick()){
                return@setOnClickListener
            }

            this.dismiss()
        }

        view?.findViewById<Button>(R.id.btnConfirm)?.setOnClickListener {

            if(CommonUtil.isFastClick()){
                return@setOnClickListener
            }

            if (this::confirmClick.isInitialized) {
                this.confirmClick.invoke()
            }
        }
    }

    /**
     * Returning false leaves every key event, including back, to the dialog's default handling.
     */
    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean =
        false

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
