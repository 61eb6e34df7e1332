/*
 * Explains why data usage needs two permissions. Confirm dismisses the dialog and hands off to the
 * listener to grant them, and a separate listener hears every dismissal.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.content.DialogInterface
import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.R

/** Data usage needs usage access and the phone state: why, and a button that goes on to grant them. */
class FlowPermissionTipDialog : HomeTipDialog() {
    interface FlowTipDialogListener {
        fun onConfirm()
    }

    /**
     * Optional; with none set, confirm only closes the dialog.
     */
    private var listener: FlowTipDialogListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setListener(listener: FlowTipDialogListener?) {
        this.listener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    override fun initView(view: View) {
        titleText = getString(R.string.home_flow_permission_title)
        contentText = getString(R.string.home_flow_permission_content)
        confirmText = getString(R.string.permission_setting)
        cancelText = getString(R.string.permission_cancel)
        super.initView(view)
    }

    override fun onConfirm() {
        dismissAllowingStateLoss()
        // Called after the dismissal is requested, so the listener starts its work with the dialog
        // closing.
        listener?.onConfirm()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwarded after the base handling on every dismissal, whether by confirm, cancel or any
        // other way.
        dismissListener?.onDismiss(dialog)
    }
}
