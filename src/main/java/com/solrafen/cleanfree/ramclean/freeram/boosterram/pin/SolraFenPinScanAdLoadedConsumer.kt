/*
 * Handles each ad-load success event for the scan screen: it returns when the screen is finishing
 * or adLoaded is false, and otherwise would call updateAdVisibility only if the slot were ready,
 * exists and is not yet visible.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.pin

import android.view.View
import com.android.skyunion.ad.command.ADLoadSuccessCommand
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_battery_scan_and_list.*

internal class SolraFenPinScanAdLoadedConsumer(private val act: SolraFenPinScanAct) : Consumer<ADLoadSuccessCommand> {
    override fun accept(command: ADLoadSuccessCommand) {
        if (act.isFinishing) {
            return
        }

        if (act.adLoaded) {
            // The ad slot is currently never treated as ready.
            val adReady = false
            if (adReady && act.ly_ad != null) {
                if (act.ly_ad?.visibility != View.VISIBLE) {
                    act.updateAdVisibility()
                }
            }
        }
    }
}
