/*
 * Handles the clean button on the report screen. It ignores rapid repeat taps, logs a click event,
 * then opens SolraFenTrashList. Any exception from starting that screen is printed and not passed
 * on.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scleanreport

import android.content.Intent
import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenTrashList
import com.skyunion.android.base.utils.CommonUtil

internal class ReportCleanClickListener(var act: CleanReportListAct) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (CommonUtil.isFastClick()) {
            return
        }
        act.trackEvent("CleanRecord_Result_Clean_Click")
        try {
            act.startActivity(Intent(act, SolraFenTrashList::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
