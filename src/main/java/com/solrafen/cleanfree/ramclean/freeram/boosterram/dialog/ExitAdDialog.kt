/*
 * Exit prompt built on HomeTipDialog, with three separate callbacks. Exit comes from the confirm
 * button, cancel from the cancel button, and close from cancelling the dialog by other means. Each
 * button dismisses before its callback runs.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.R

/** Leaving the app over an ad: exit, or stay. */
class ExitAdDialog : HomeTipDialog() {
    private var onExit: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    /**
     * Runs only for the cancel button; cancelling the dialog another way runs onClose.
     */
    private var onCancel: (() -> Unit)? = null

    fun setOnExitClick(listener: () -> Unit) {
        onExit = listener
    }

    fun setOnCloseClick(listener: () -> Unit) {
        onClose = listener
    }

    fun setOnCancelClick(listener: () -> Unit) {
        onCancel = listener
    }

    override fun initView(view: View) {
        contentText = getString(R.string.home_exit_content)
        confirmText = getString(R.string.home_exit)
        cancelText = getString(R.string.permission_cancel)
        super.initView(view)
    }

    override fun onConfirm() {
        dismissAllowingStateLoss()
        onExit?.invoke()
    }

    override fun onCancelClick() {
        dismissAllowingStateLoss()
        onCancel?.invoke()
    }

    override fun dismiss() {
        // Ignored when the fragment is not added, and it never uses the state-checked dismissal.
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        // Runs after the base handling when the dialog is cancelled without a button.
        onClose?.invoke()
    }
}
