/*
 * Checks and requests the special permissions the app's features depend on: the background pop-up
 * switch, the overlay and usage access. On confirm devices the pop-up state cannot be read, so an
 * SP flag stands in for it once the user confirms. getMissingPermissions is the one source of
 * missing keys. The dialog list and needCheckUsagePermission both derive from it, so a key added
 * there needs a matching string in getPermissionDialogList.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The background pop-up permission. On ROMs whose switch an app cannot read, it counts as granted
 * once the user has confirmed turning it on.
 */
fun isPermissionGranted(context: Context): Boolean =
    if (DeviceUtils.isConfirmDevice()) !requiresUserConfirm(context)
    else PermissionsHelper.hasBackgroundPopPermission(context)

/** True until the user has confirmed turning the background pop-up permission on. */
fun requiresUserConfirm(context: Context): Boolean =
    !SPHelper.getInstance().getBoolean("open_background_pop_permission", false)

fun getPermissionTitle(context: Context): String =
    context.getString(R.string.permission_background_pop_title)

/** Opens the page where the background pop-up permission is granted. */
fun openPermissionSetting(context: Context) {
    // The package Uri opens this app's own overlay page; NEW_TASK is needed because the context
    // may not be an Activity.
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * The special permissions the app's features still lack, as keys: "BACKGROUND_POP" (only on ROMs
 * with their own pop-up switch), the overlay and the usage-access permission names.
 */
fun getMissingPermissions(context: Context): ArrayList<String> {
    val missing = ArrayList<String>()
    // A legacy confirm device falls through to PermissionsHelper's check in isPermissionGranted,
    // while a confirm device uses the SP flag; other devices never report BACKGROUND_POP. The
    // order of these checks sets the order of the dialog list.
    if ((DeviceUtils.isConfirmDevice() || DeviceUtils.isLegacyConfirmDevice()) && !isPermissionGranted(context)) {
        missing.add("BACKGROUND_POP")
    }
    if (!Settings.canDrawOverlays(context)) {
        missing.add("android.permission.SYSTEM_ALERT_WINDOW")
    }
    if (!PermissionsHelper.hasUsageStatsPermission(context)) {
        missing.add("android.permission.PACKAGE_USAGE_STATS")
    }
    return missing
}

/** The usage-access permission, when the app lacks it (APK clean and app manager need it). */
fun getMissingUsagePermissions(context: Context): ArrayList<String> {
    val missing = ArrayList<String>()
    if (!PermissionsHelper.hasUsageStatsPermission(context)) {
        missing.add("android.permission.PACKAGE_USAGE_STATS")
    }
    return missing
}

/** The names of what getMissingPermissions reports, as the permission dialog lists them. */
fun getPermissionDialogList(context: Context): List<String> =
    getMissingPermissions(context).map {
        // Any key other than the first two gets the usage-access title, which is the only third
        // key getMissingPermissions makes.
        context.getString(when (it) {
            "BACKGROUND_POP" -> R.string.permission_background_pop_title
            "android.permission.SYSTEM_ALERT_WINDOW" -> R.string.float_ball_permission_overlay
            else -> R.string.permission_usage_access_title
        })
    }

/** Whether grants have to be watched for: getMissingPermissions still reports some. */
fun needCheckUsagePermission(context: Context): Boolean = getMissingPermissions(context).isNotEmpty()

/** Opens the settings page of the first permission still missing: usage access, else the overlay. */
fun requestMissingPermission(activity: Activity, requestCode: Int) {
    // Only usage access is checked here, so it is always asked for first; once it is granted, this
    // always goes to the overlay request.
    if (PermissionsHelper.hasUsageStatsPermission(activity)) {
        PermissionsHelper.requestOverlayPermission(activity, requestCode, false)
    } else {
        PermissionsHelper.requestUsageStatsPermission(activity, requestCode)
    }
}

/** The app can tell which app is in front (usage access). */
fun canGetTopTask(context: Context): Boolean = PermissionsHelper.hasUsageStatsPermission(context)

fun hasPhoneStatePermission(context: Context): Boolean =
    PermissionsHelper.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)

/** False when the phone permission was switched off for this app in its settings page. */
fun isPhoneFeatureEnabled(context: Context): Boolean {
    // checkOpNoThrow answers with a mode instead of throwing; only MODE_IGNORED counts as switched
    // off, so allowed, default or errored modes all return true.
    val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    // checkOpNoThrow is deprecated on newer API levels; the suppression keeps the call.
    @Suppress("DEPRECATION")
    return appOps.checkOpNoThrow(AppOpsManager.OPSTR_READ_PHONE_STATE, Process.myUid(), context.packageName) !=
        AppOpsManager.MODE_IGNORED
}

/** The ROM's permission pages differ from the stock ones, so the floating guide goes with them. */
fun needsSpecialGuide(context: Context): Boolean = DeviceUtils.isConfirmDevice() || DeviceUtils.isLegacyConfirmDevice()
