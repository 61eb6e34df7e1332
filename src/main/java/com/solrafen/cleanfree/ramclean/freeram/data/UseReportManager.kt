/*
 * Asks the system usage stats service for daily buckets covering the 30 days up to now and returns
 * them as a list.
 */
package com.solrafen.cleanfree.ramclean.freeram.data

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import com.skyunion.android.base.BaseApp
import java.util.concurrent.TimeUnit

/** The data of the app usage report: how the apps were used over the last 30 days. */
object UseReportManager {

    /** The daily usage of the apps over the last 30 days (empty without usage access). */
    @JvmStatic
    fun getCleanDataList(): List<UsageStats> {
        val manager = BaseApp.getInstance().context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val end = System.currentTimeMillis()
        // The window starts 2,592,000,000 ms (30 × 86,400,000) before end. A null answer becomes
        // an empty list.
        return manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, end - TimeUnit.DAYS.toMillis(30), end) ?: emptyList()
    }
}
