/*
 * Collects small app-wide helpers: consent checks that hold back battery notifications and auto
 * start until the privacy policy is agreed, package and storage-permission queries, event names
 * and their log output, and the app facts carried with events. isFastResume keeps one in-memory
 * timestamp to skip home resumes that come too close together.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.Manifest
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.utils.Utils
import com.skyunion.android.base.utils.ApkUtil
import com.skyunion.android.base.utils.PermissionsHelper
import android.content.Context
import android.content.pm.PackageInfo

/** Battery notifications wait until the user has agreed to the privacy policy. */
fun shouldSkipBatteryNotifications(): Boolean = !isAgreedPrivacyPolicy()

/** The packages installed on the device. */
fun getInstalledPackages(context: Context): List<PackageInfo> = context.packageManager.getInstalledPackages(0)

/** Whether the app may read and write the shared storage. */
fun hasStoragePermission(): Boolean = PermissionsHelper.hasPermissions(BaseApp.getInstance().context,
    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))

/** Records that a home feature was used, as an event. */
fun reportFunctionUse(function: String) {
    // For example, "Boost" gives the event "Function_Use_Boost".
    reportEvent("Function_Use_$function")
}

/** The app's name and version, as the feedback page reports them. */
fun getFeedbackAppInfo(context: Context): String = Utils.getAppName(context) + " " + ApkUtil.getVersionName(context)

/** Logs an analytics event. */
fun reportEvent(event: String) {
    // Events only go to the log under the tag "Event" here.
    com.skyunion.android.base.utils.L.logWithTag("Event", event)
}

/** The app facts an event carries: its version and whether the user is VIP. */
fun upEventInfo(): String = "Version=" + ApkUtil.getVersionName(BaseApp.getInstance().context) + ";Vip=" + isVip()

/**
 * The last home resume time since boot; zero before the first resume.
 */
private var lastResumeTime = 0L

/** True for a home resume within 300 ms of the last one, whose work is then skipped. */
fun isFastResume(): Boolean {
    val now = android.os.SystemClock.elapsedRealtime()
    // The time is stored on every call, so a chain of resumes each under 300 ms apart all count as
    // fast: 1,000 then 1,200 ms differ by 200 and count; 1,200 then 1,500 ms differ by 300 and do
    // not.
    val fast = now - lastResumeTime in 0 until 300
    lastResumeTime = now
    return fast
}
/** The keep-alive service is not started from the boot/auto-start broadcasts before the user agreed. */
fun shouldSkipAutoStart(): Boolean = !isAgreedPrivacyPolicy()
