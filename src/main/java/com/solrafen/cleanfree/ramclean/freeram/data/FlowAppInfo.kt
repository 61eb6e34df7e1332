/*
 * Holds per-app byte counts that can be changed in place. The total is summed again on every read.
 */
package com.solrafen.cleanfree.ramclean.freeram.data

/** One app's data usage in a period: mobile and Wi-Fi bytes. Type 0 is an app row, 1 the ad row. */
class FlowAppInfo(
    var packageName: String,
    var appName: String,
    var mobileBytes: Long,
    var wifiBytes: Long,
    var type: Int = 0
) {
    /**
     * For example, 1,000 mobile bytes and 2,500 Wi-Fi bytes read as 3,500.
     */
    val totalBytes: Long
        get() = mobileBytes + wifiBytes
}
