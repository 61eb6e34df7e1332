/*
 * When the flow dialog is dismissed, resets MainFragment's flow dialog to null. It reaches the
 * fragment through owner.owner.fragment.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.content.DialogInterface

internal class FlowDialogDismissListener(
    private val owner: FlowDialogOwner
): DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        MainFragment.setFlowDialog(owner.owner.fragment, null)
    }

}
