/*
 * Home prompt about the subscription. The caller sets the state, the optional order data and the
 * callback, then shows it. initView picks the text from the state, and confirm closes the dialog
 * and maps the state to a click type for the callback.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.content.DialogInterface
import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The subscription's state: 8 it was restored to this device, 7 a purchase was restored, 9 it
 * runs on another device, else the store status (2 on hold, 3 paused, 4 cancelled, 5 expired).
 * Confirm restores the given order (click 6), opens the premium page for 5 and 9 (click 5), else
 * the store's subscription page (click = the state).
 */
class RestoreSubscriptionDialog : HomeTipDialog() {
    interface OnRestoreSubscriptionDialogCallBack {
        fun onClick(clickType: Int, orderId: String?, purchaseToken: String?, purchaseTimestamp: String?)

        fun onDismiss()
    }

    private var state = 0
    private var expireTime: Long? = null
    private var orderId: String? = null
    private var purchaseToken: String? = null
    private var purchaseTimestamp: String? = null
    private var callBack: OnRestoreSubscriptionDialogCallBack? = null

    fun setOrderInfo(orderId: String, purchaseToken: String?, purchaseTimestamp: String?) {
        this.orderId = orderId
        this.purchaseToken = purchaseToken
        this.purchaseTimestamp = purchaseTimestamp
    }

    fun setState(state: Int, expireTime: Long?) {
        this.state = state
        this.expireTime = expireTime
    }

    fun setCallBack(callBack: OnRestoreSubscriptionDialogCallBack?) {
        this.callBack = callBack
    }

    /** The state the dialog was opened for. */
    fun getSourceType(): Int = state

    override fun initView(view: View) {
        titleText = getString(R.string.home_subscription_title)
        // Any other state, such as 4, is formatted into the status text as a number.
        contentText = when (state) {
            8 -> getString(R.string.home_subscription_restored)
            7 -> getString(R.string.home_subscription_restore_done)
            9 -> getString(R.string.home_subscription_other_device)
            else -> getString(R.string.home_subscription_status, state)
        }
        cancelText = getString(R.string.permission_cancel)
        super.initView(view)
    }

    override fun onConfirm() {
        dismissAllowingStateLoss()
        // Order data wins over the state: with an orderId set, state 9 still gives 6. Without one,
        // 9 gives 5, 8 gives -1 and 3 gives 3.
        val clickType = when {
            orderId != null -> 6
            state == 5 || state == 9 -> 5
            state == 7 || state == 8 -> -1
            else -> state
        }
        // The order fields are passed along unchanged, and they stay null unless setOrderInfo was
        // called.
        callBack?.onClick(clickType, orderId, purchaseToken, purchaseTimestamp)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close, including after confirm.
        callBack?.onDismiss()
    }
}
