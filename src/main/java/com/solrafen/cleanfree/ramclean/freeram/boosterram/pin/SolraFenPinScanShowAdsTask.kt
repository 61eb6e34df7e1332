/*
 * Runnable that requests the "PowerSave_List_Insert" insert ad for the given scan screen on each
 * run, the same placement that tryShowInsertAd uses.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.pin

import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd

internal class SolraFenPinScanShowAdsTask(private val act: SolraFenPinScanAct) : Runnable {
    override fun run() {
        showInsertAd(
            "PowerSave_List_Insert",
            act
        )
    }
}
