package com.solrafen.cleanfree.ramclean.freeram.boosterram.scleanreport

import com.android.skyunion.ad.command.ADLoadSuccessCommand
import io.reactivex.functions.Consumer

/**
 * Handles ad-load events for the report page and redraws the whole list.
 */
internal class AdLoadedConsumer(var act: CleanReportListAct): Consumer<ADLoadSuccessCommand> {
    override fun accept(t: ADLoadSuccessCommand) {
        // Events can arrive while the page is closing.
        if(act.isFinishing) {
            return
        }

        // The report ad slot is never filled, so there is nothing to refresh
        val adObtain = false
        if(!adObtain) {
            return
        }

        act.adapter?.notifyDataSetChanged()
    }
}
