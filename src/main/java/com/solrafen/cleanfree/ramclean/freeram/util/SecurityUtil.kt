/*
 * Detects device security risks as Security items, records which ones the user ignored, and helps
 * act on them by uninstalling or checking installs. Each scan runs every check again, including
 * the engine's scan of installed apps and external storage, so getUnignoredSecurities and
 * getIgnoredSecurities each cost a full scan. Simple risks are ignored through a timestamp in SP
 * under IGNORE_KEYS. Engine findings (types 17 and 18, which carry threatInfo) are ignored through
 * ScanEngineUtils instead.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.solrafen.cleanfree.ramclean.freeram.data.Security
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.CompetitionListModel
import com.solrafen.cleanfree.ramclean.freeram.kaspersky.ScanEngineUtils
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.SPHelper
import java.io.File

/** SP key of the time each ignorable risk type was ignored at (0 = not ignored). */
private val IGNORE_KEYS = mapOf(
    1 to "clipboard_ignore_time", 2 to "root_ignore_time", 3 to "adb_ignore_time",
    4 to "wifi_safe_ignore_time", 5 to "wifi_pwd_ignore_time", 6 to "battery_ignore_time",
    14 to "app_ignore_time", 15 to "competition_ignore_time"
)

private val SU_PATHS = arrayOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su")

private const val STORE_PACKAGE = "com.android.vending"

/** Every risk present now, ignored or not, in type order. */
fun scanSecurityRisks(context: Context): List<Security> {
    val risks = ArrayList<Security>()
    if (hasClipboardText(context)) risks.add(Security(1))
    if (SU_PATHS.any { File(it).exists() }) risks.add(Security(2))
    // ADB counts only when the global setting reads exactly 1; a missing setting reads as 0.
    if (Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1) risks.add(Security(3))
    // Wi-Fi risks are checked only on an active Wi-Fi network: type 4 when usage access or coarse
    // location is missing, type 5 when the network is open.
    if (isOnWifi(context)) {
        val canProtect = PermissionsHelper.hasUsageStatsPermission(context) &&
            PermissionsHelper.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!canProtect) risks.add(Security(4))
        if (isOpenWifi(context)) risks.add(Security(5))
    }
    if (isOvercharging(context)) risks.add(Security(6))
    if (getUnknownSourceApps(context).isNotEmpty()) risks.add(Security(14))
    if (getCompetitionApps().isNotEmpty()) risks.add(Security(15))
    ScanEngineUtils.scanApps(context).forEach { risks.add(Security(17, it)) }
    ScanEngineUtils.scanFiles(Environment.getExternalStorageDirectory()).forEach { risks.add(Security(18, it)) }
    return risks
}

/** The risks present now that the user has not ignored. */
fun getUnignoredSecurities(context: Context): List<Security> = scanSecurityRisks(context).filter { !isIgnored(it) }

/** For the ignore list: a header row, then the ignored risks still present; empty when none. */
fun getIgnoredSecurities(context: Context): List<Security> {
    val ignored = scanSecurityRisks(context).filter { isIgnored(it) }
    // E.g. ignored types 2 and 6 give [header, 2, 6]; no header is added to an empty list.
    return if (ignored.isEmpty()) ignored else listOf(Security(Security.TYPE_HEADER)) + ignored
}

/** Moves a risk to the ignore list. */
fun ignoreRisk(security: Security) {
    val threat = security.threatInfo
    // An engine finding goes to the engine's ignore list; other types store the current time, and
    // a type with no key, such as the header, stores nothing.
    if (threat != null) {
        ScanEngineUtils.ignoreThreat(threat)
    } else {
        IGNORE_KEYS[security.type]?.let { SPHelper.getInstance().putLong(it, System.currentTimeMillis()) }
    }
}

private fun isIgnored(security: Security): Boolean {
    val threat = security.threatInfo
    if (threat != null) return ScanEngineUtils.isThreatIgnored(threat)
    val key = IGNORE_KEYS[security.type] ?: return false
    // Any stored time above 0 counts; nothing here compares it with the current time, so an ignore
    // lasts until the key is cleared.
    return SPHelper.getInstance().getLong(key, 0L) > 0L
}

/** A risk row, not the header of a list of risks. */
fun isRiskItem(security: Security?): Boolean = security != null && security.type != Security.TYPE_HEADER

fun isAppInstalled(context: Context, packageName: String?): Boolean {
    // A null name counts as not installed; getApplicationInfo throws NameNotFoundException for an
    // absent package.
    packageName ?: return false
    return try {
        context.packageManager.getApplicationInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/** Starts the system's uninstall of packageName; the answer comes back with requestCode. */
fun uninstallApp(activity: Activity, packageName: String, requestCode: Int) {
    // EXTRA_RETURN_RESULT makes the uninstaller report back, so onActivityResult gets requestCode
    // along with whether the uninstall succeeded.
    val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName"))
        .putExtra(Intent.EXTRA_RETURN_RESULT, true)
    activity.startActivityForResult(intent, requestCode)
}

/** Installed apps that did not come from the app store (system apps aside). */
fun getUnknownSourceApps(context: Context): List<ApplicationInfo> {
    val pm = context.packageManager
    return pm.getInstalledApplications(0).filter {
        // Keeps non-system apps, other than this one, whose installer is not the store package; a
        // null installer, as for sideloaded apps, counts as unknown.
        it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName &&
            installerOf(pm, it.packageName) != STORE_PACKAGE
    }
}

@Suppress("DEPRECATION")
private fun installerOf(pm: PackageManager, packageName: String): String? = try {
    // This throws IllegalArgumentException when the package is no longer installed; the catch
    // turns that into null, which counts as unknown above.
    pm.getInstallerPackageName(packageName)
} catch (e: IllegalArgumentException) {
    null
}

/** Installed apps on the dangerous-app list (SP "competition_list"). */
fun getCompetitionApps(): List<String> {
    // Without a stored list, or with null data, no app is reported.
    val list = SPHelper.getInstance().getObject("competition_list", CompetitionListModel::class.java)?.data ?: return emptyList()
    return AppInstallReceiver.getInstalledApps().map { it.packageName }.filter { list.contains(it) }
}

private fun hasClipboardText(context: Context): Boolean {
    // A missing clipboard or a null clip, which the platform gives an app that is not in focus,
    // reads as no text; only the first item is checked.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
    val clip = clipboard.primaryClip ?: return false
    return clip.itemCount > 0 && !clip.getItemAt(0).text.isNullOrEmpty()
}

private fun isOnWifi(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // Only the active network's transport counts; with no active network the device is not on
    // Wi-Fi.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
}

private fun isOpenWifi(context: Context): Boolean {
    // The security type exists only from Android 12, so older versions never report an open
    // network.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false
    @Suppress("DEPRECATION")
    val info = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo
    return info?.currentSecurityType == WifiInfo.SECURITY_TYPE_OPEN
}

/** Still on the charger with the battery full. */
private fun isOvercharging(context: Context): Boolean {
    // Passing a null receiver reads the sticky battery broadcast without registering anything.
    val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return false
    val plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
    val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
    val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
    // E.g. plugged in at level 100 of scale 100 gives true; the scale check stops a level of 0
    // against a scale of 0 from counting as full.
    return plugged && scale > 0 && level >= scale
}
