/*
 * Handles a language pick from the popup by asking for a restart before applying it. The fragment
 * keeps one RestartDialog through the companion accessors. Each pick replaces the dialog's confirm
 * listener, so confirming applies the latest popup's language, and stores the picked index on the
 * dialog. The dialog is shown with its class name as tag.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.RestartDialog
import com.solrafen.cleanfree.ramclean.freeram.widget.PopupLanguage

internal class MoreFragmentLanguageSelectedListener(private val fragment: MoreFragment, private val popupLanguage: PopupLanguage) : (View, Int) -> Unit {
    override fun invoke(view: View, index: Int) {
        // Creates the restart dialog once and reuses it for later picks.
        if (MoreFragment.getRestartDialog(fragment) == null) {
            MoreFragment.setRestartDialog(fragment, RestartDialog())
        }
        // Confirming closes both the dialog and the language popup.
        MoreFragment.getRestartDialog(fragment)?.setOnConfirmListener {
            MoreFragment.getRestartDialog(fragment)?.dismiss()
            // Runs only after the dialog is dismissed, so the language is applied once the dialog
            // is closed.
            popupLanguage.applySelectedLanguage()
        }
        // The picked index is set before the dialog is shown.
        MoreFragment.getRestartDialog(fragment)?.setLanguagePosition(index)
        val activity = fragment.activity
        // A null activity passes this test but gives no fragment manager below, so the dialog
        // shows only with a live activity that is not finishing.
        if (activity == null || !activity.isFinishing) {
            val fm = fragment.activity?.supportFragmentManager
            // Nothing is shown when no fragment manager can be had from the activity.
            if (null != fm) {
                MoreFragment.getRestartDialog(fragment)?.show(fm, RestartDialog::class.java.name)
            }
        }
    }
}
