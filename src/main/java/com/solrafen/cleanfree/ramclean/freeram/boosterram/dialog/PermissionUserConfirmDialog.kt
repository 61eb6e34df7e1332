/*
 * Follow-up asked after the user was sent to a permission's settings page. Every setter must run
 * before the dialog is shown, since initView reads the message only once. Retry and confirm close
 * the dialog and then call their listener, while back or an outside tap goes through onCancel.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * Asks the user whether the permission is now on, where the app cannot read it itself: retry
 * opens the settings again, confirm records that it is on.
 */
class PermissionUserConfirmDialog : BaseDialog() {
    private var message = R.string.permission_confirm_message
    private var onRetryListener: (() -> Unit)? = null
    private var onConfirmListener: (() -> Unit)? = null
    private var onCloseListener: (() -> Unit)? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_permission_confirm

    /** Asks about the background pop-up permission. */
    fun setBackgroundPopMode() {
        message = R.string.permission_confirm_background_pop
    }

    fun setOnRetryListener(listener: () -> Unit) {
        onRetryListener = listener
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirmListener = listener
    }

    /** Closed without an answer (back or a tap outside). */
    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs only when the dialog is cancelled, not after retry or confirm, and the framework
        // calls it before onDismiss.
        onCloseListener?.invoke()
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every close, whichever way it happens, so the dismiss listener also fires
        // after retry, confirm and cancel.
        onDismissListener?.onDismiss(dialog)
    }

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_confirm_message).setText(message)
    }

    override fun initListener() {
        view?.findViewById<View>(R.id.btn_retry)?.setOnClickListener {
            // Dismissing first means the listener runs with this dialog already closing.
            dismissAllowingStateLoss()
            onRetryListener?.invoke()
        }
        view?.findViewById<View>(R.id.btn_confirm)?.setOnClickListener {
            dismissAllowingStateLoss()
            onConfirmListener?.invoke()
        }
    }
}
