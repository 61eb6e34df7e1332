/*
 * Finds and stops the user's running apps and checks the battery-save white list. getRunningApps
 * walks ActivityManager's process list into a package-keyed LinkedHashMap, so each package appears
 * once in the order it was first met; scanBatteryApps builds on it and reports each package to a
 * Handler. stopApps and getMemoryInfo share the private activityManager helper.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.boosterram.pin.SolraFenPinScanAct
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.BatterySaveListModel

/**
 * The user's apps that have a running process as ActivityManager reports them, once each, in
 * process order; this app and system apps are left out.
 */
fun getRunningApps(context: Context): List<AppInfo> {
    val pm = context.packageManager
    val apps = LinkedHashMap<String, AppInfo>()
    for (process in activityManager(context).runningAppProcesses.orEmpty()) {
        // A process with no package list falls back to its process name as a package; a name that
        // is not a package fails the lookup below and is skipped.
        for (pkg in process.pkgList ?: arrayOf(process.processName)) {
            // This app and any package already met are skipped, so the first process that names a
            // package fixes its place in the order.
            if (pkg == context.packageName || apps.containsKey(pkg)) {
                continue
            }
            val info = try {
                pm.getApplicationInfo(pkg, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                continue
            }
            // FLAG_SYSTEM is tested as a bit, so every app that carries it is left out.
            if (info.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
                apps[pkg] = AppInfo(pkg, info.loadLabel(pm).toString())
            }
        }
    }
    // A new list is returned, so callers may change it without touching the map.
    return ArrayList(apps.values)
}

/** Stops the background processes of each app, in the order given. */
fun stopApps(context: Context, packageNames: Collection<String>) {
    val manager = activityManager(context)
    // Only background processes are stopped; an app the user is in keeps running.
    packageNames.forEach { manager.killBackgroundProcesses(it) }
}

/**
 * A new MemoryInfo is filled on each call, so values are as of the call.
 */
fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo =
    ActivityManager.MemoryInfo().also { activityManager(context).getMemoryInfo(it) }

/**
 * The running apps that drain the battery; each one's package is sent to handler (data "package")
 * as it is found.
 */
fun scanBatteryApps(context: Context, handler: Handler): ArrayList<SolraFenPinScanAct.AppInfoDataSource> {
    val found = ArrayList<SolraFenPinScanAct.AppInfoDataSource>()
    for (app in getRunningApps(context)) {
        // Every app from getRunningApps is reported and returned, in the same order; the messages
        // go to the handler's looper and may be handled after this method has returned.
        handler.sendMessage(Message.obtain().apply { data = Bundle().apply { putString("package", app.packageName) } })
        found.add(SolraFenPinScanAct.AppInfoDataSource().apply {
            appName = app.appName
            packageName = app.packageName
        })
    }
    return found
}

/** Whether the backend's battery-save white list (stored at start-up) names the app. */
fun isIgnoredApp(context: Context, packageName: String): Boolean =
    SPHelper.getInstance().getObject("battery_save_white_list", BatterySaveListModel::class.java)
        ?.data?.contains(packageName) == true

/**
 * A shared cast of the activity service for the functions above.
 */
private fun activityManager(context: Context) =
    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
