/*
 * Replaces the usage-access scan with the per-uid traffic counters kept since boot, so the page
 * scans at once and ignores the period's start and end. Because start and end are unused,
 * switching between today and this month shows the same numbers.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.flow

import android.net.TrafficStats
import com.solrafen.cleanfree.ramclean.freeram.data.FlowAppInfo

/**
 * Data usage before Android 6, which has no per-network history: each app's bytes since the
 * phone started (as mobile and Wi-Fi are not told apart there, all of it is shown as mobile),
 * with no usage access to ask for.
 */
class SolraFenFlowMonitoringzAct : SolraFenFlowMonitoringAct() {

    override fun hasUsageAccess(): Boolean = true

    override fun scanFlowApps(start: Long, end: Long): ArrayList<FlowAppInfo> {
        val apps = ArrayList<FlowAppInfo>()
        // Apps that share a uid each receive that uid's full count.
        for (info in packageManager.getInstalledApplications(0)) {
            val rx = TrafficStats.getUidRxBytes(info.uid)
            val tx = TrafficStats.getUidTxBytes(info.uid)
            // A negative counter, returned when the count is unavailable, counts as zero; for
            // example, rx -1 and tx 500 give 500.
            val bytes = rx.coerceAtLeast(0) + tx.coerceAtLeast(0)
            if (bytes > 0) {
                apps.add(FlowAppInfo(info.packageName, appName(info.packageName), bytes, 0))
            }
        }
        apps.sortByDescending { it.totalBytes }
        return apps
    }
}
