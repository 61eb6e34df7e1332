/*
 * Fills in the auto-start prompt's texts, and on confirm opens the system page that lets the app
 * start by itself. The texts are set before super.initView so the base dialog shows them.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.ProcessJumpCallback
import com.solrafen.cleanfree.ramclean.freeram.util.CleanPermissionHelper

/** Asks to let the app start by itself; from 0 the back press, 1 the settings. Allow opens the ROM's auto-start page. */
class AutoStartDialog : HomeTipDialog() {
    /**
     * Stored by setFrom; no code shown here reads it.
     */
    private var from = 0

    fun setFrom(from: Int) {
        this.from = from
    }

    override fun initView(view: View) {
        titleText = getString(R.string.home_auto_start_title)
        contentText = getString(R.string.home_auto_start_content)
        confirmText = getString(R.string.home_auto_start_allow)
        cancelText = getString(R.string.permission_cancel)
        super.initView(view)
    }

    override fun onConfirm() {
        dismissAllowingStateLoss()
        // The dialog is dismissed first, then the settings page is opened with a
        // ProcessJumpCallback.
        CleanPermissionHelper.toOpenSettingsAndShowGuideSelfStart(activity, ProcessJumpCallback())
    }
}
