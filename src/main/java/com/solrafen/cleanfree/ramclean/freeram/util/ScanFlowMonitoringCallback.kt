/*
 * Receives the scanned FlowAppInfo list, which may be null, together with a Long total.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.solrafen.cleanfree.ramclean.freeram.data.FlowAppInfo

interface ScanFlowMonitoringCallback {
    fun onFlowAppsScanned(flowApps: ArrayList<FlowAppInfo>?, totalData: Long)
}
