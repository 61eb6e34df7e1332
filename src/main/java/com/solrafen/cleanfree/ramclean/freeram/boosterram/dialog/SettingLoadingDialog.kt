/*
 * Blocking progress dialog for a settings request. The caller shows it with showDialog and closes
 * it with dismiss when the request ends.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import androidx.fragment.app.FragmentManager
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/** "Checking…" while a settings request runs; it cannot be cancelled by the user. */
class SettingLoadingDialog : BaseDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_setting_loading

    fun showDialog(fm: FragmentManager) {
        // Set before show, so back and outside taps never close it.
        isCancelable = false
        show(fm)
    }

    /** Closes the dialog if it is up; nothing happens when it is not. */
    override fun dismiss() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }
}
