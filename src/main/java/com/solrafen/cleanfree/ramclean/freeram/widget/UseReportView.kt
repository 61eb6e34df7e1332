/*
 * Joins the per-package foreground time from UsageStats with the names and junk sizes of the cache
 * scan to make report rows. Only packages named by the scan appear; usage of any other package is
 * dropped.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.app.usage.UsageStats
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUtils

/** Builds the app usage report. */
object UseReportView {

    /**
     * The installed apps that have junk or were used, with their junk from the cache scan; with
     * sorted, the most junk first and, for the same junk, the most used first.
     */
    @JvmStatic
    fun buildReportData(cleaner: CleanUtils.AppCache, usage: List<UsageStats>, sorted: Boolean): ArrayList<UseReportData> {
        val usedTime = HashMap<String, Long>()
        for (stats in usage) {
            // One package can have several entries, and their times add up; for example, 60000 and
            // 30000 ms give 90000.
            usedTime[stats.packageName] = (usedTime[stats.packageName] ?: 0L) + stats.totalTimeInForeground
        }
        val list = ArrayList<UseReportData>()
        for ((packageName, name) in cleaner.names) {
            val junk = cleaner.sizes[packageName] ?: 0L
            val time = usedTime[packageName] ?: 0L
            // Packages with neither junk nor use are left out.
            if (junk > 0 || time > 0) {
                list.add(UseReportData(name, packageName, junk, time))
            }
        }
        if (sorted) {
            // For example, A(5 MB, 1 h), B(5 MB, 2 h) and C(10 MB, 0) sort to C, B, A. Unsorted
            // rows keep the order of cleaner.names.
            list.sortWith(compareByDescending<UseReportData> { it.value }.thenByDescending { it.usedTime })
        }
        return list
    }
}
