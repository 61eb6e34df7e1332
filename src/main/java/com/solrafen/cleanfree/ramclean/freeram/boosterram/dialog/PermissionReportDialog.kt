/*
 * Home prompt that walks the user through two permissions. Tapping grant only calls the listener
 * and leaves the dialog up. Once the first permission is granted, the caller calls
 * onBackgroundPopGranted, which rebuilds the texts in place.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.R

/** The app report needs the background pop-up permission and usage access: grant goes on to them in turn. */
class PermissionReportDialog : HomeTipDialog() {
    interface OnClickListener {
        fun onGrantClick()

        fun onCancelClick()
    }

    private var listener: OnClickListener? = null
    private var backgroundPopGranted = false

    fun setOnClickListener(listener: OnClickListener?) {
        this.listener = listener
    }

    /** The background pop-up step is done: the text says so. */
    fun onBackgroundPopGranted() {
        backgroundPopGranted = true
        // With no view, nothing is redrawn now, but the flag stays set, so the next initView
        // already shows the usage text.
        view?.let { initView(it) }
    }

    override fun initView(view: View) {
        titleText = getString(R.string.home_report_permission_title)
        contentText = getString(if (backgroundPopGranted) R.string.home_report_permission_usage else R.string.home_report_permission_content)
        confirmText = getString(R.string.permission_setting)
        cancelText = getString(R.string.permission_cancel)
        super.initView(view)
    }

    override fun onConfirm() {
        listener?.onGrantClick()
    }

    override fun onCancelClick() {
        dismissAllowingStateLoss()
        listener?.onCancelClick()
    }
}
