/*
 * Dismisses DialogFragments without crashing when their host is gone or its state has already been
 * saved.
 */
package com.solrafen.cleanfree.ramclean.freeram.util.extension

import androidx.fragment.app.DialogFragment

/** Dismisses the dialog if it is shown; a null, unshown or already saved dialog is left alone. */
fun dismissDialogSafely(dialog: DialogFragment?) {
    // A dialog that was never added to a FragmentManager has nothing to dismiss.
    if (dialog == null || !dialog.isAdded) {
        return
    }
    try {
        // Allowing state loss avoids the exception that a plain dismiss throws after
        // onSaveInstanceState.
        dialog.dismissAllowingStateLoss()
    } catch (e: IllegalStateException) {
        // The host is already gone: nothing is left to dismiss.
    }
}

fun dismissDialogs(vararg dialogs: DialogFragment?) {
    dialogs.forEach { dismissDialogSafely(it) }
}
