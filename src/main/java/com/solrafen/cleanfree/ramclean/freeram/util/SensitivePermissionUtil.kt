/*
 * Reports which of the app's sensitive permissions another installed package holds, and turns a
 * permission's index into its title or description text. checkPackagePermission is the single test
 * that both the counting and the loading use. loadPermissionsForApp also reads the package's
 * manifest requests, so it can tell held permissions apart from ones asked for but not granted. An
 * index from the held list is meant for getPermissionTitle, so the two string arrays must keep the
 * order of SENSITIVE_PERMISSIONS.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.content.Context
import android.content.pm.PackageManager
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.constants.PERMISSION_INDEX_AUTO_START
import com.solrafen.cleanfree.ramclean.freeram.constants.SENSITIVE_PERMISSIONS
import com.skyunion.android.base.BaseApp

/**
 * Keeps the same positions as PERMISSION_DESCRIPTIONS, so one index picks both a title and its
 * description.
 */
private val PERMISSION_TITLES = intArrayOf(
    R.string.SensitivePermissions_Contacts, R.string.SensitivePermissions_Sms,
    R.string.SensitivePermissions_CallLog, R.string.SensitivePermissions_Location,
    R.string.SensitivePermissions_Camera, R.string.SensitivePermissions_Microphone,
    R.string.SensitivePermissions_Storage, R.string.SensitivePermissions_Calendar,
    R.string.SensitivePermissions_AutoStart
)

private val PERMISSION_DESCRIPTIONS = intArrayOf(
    R.string.SensitivePermissions_Contacts_Desc, R.string.SensitivePermissions_Sms_Desc,
    R.string.SensitivePermissions_CallLog_Desc, R.string.SensitivePermissions_Location_Desc,
    R.string.SensitivePermissions_Camera_Desc, R.string.SensitivePermissions_Microphone_Desc,
    R.string.SensitivePermissions_Storage_Desc, R.string.SensitivePermissions_Calendar_Desc,
    R.string.SensitivePermissions_AutoStart_Desc
)

/** True when packageName holds (is granted) permission. */
fun checkPackagePermission(context: Context, permission: String, packageName: String?): Boolean =
    packageName != null && context.packageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED

/** How many of the sensitive permissions packageName holds. */
fun getPackagePermissionIndex(context: Context, packageName: String?): Int =
    SENSITIVE_PERMISSIONS.count { checkPackagePermission(context, it, packageName) }

/**
 * The title of a permission list: the permission's name for 0-7 and "apps that start by
 * themselves" for 8; with description, the line that says what the permission lets an app do.
 */
fun getPermissionTitle(index: Int, description: Boolean): CharSequence {
    val titles = if (description) PERMISSION_DESCRIPTIONS else PERMISSION_TITLES
    // coerceIn clamps the index instead of throwing: -1 reads the first entry, and anything above
    // PERMISSION_INDEX_AUTO_START reads the auto start entry.
    return BaseApp.getInstance().context.getString(titles[index.coerceIn(0, PERMISSION_INDEX_AUTO_START)])
}

/** Tells callback which sensitive permissions packageName holds and how many more it asks for. */
fun loadPermissionsForApp(context: Context, packageName: String?, callback: GetPermissionCallback) {
    // A null packageName becomes an empty name, which the package manager does not find. That case
    // and a package without requestedPermissions both leave an empty array, so nothing counts as
    // denied.
    val requested = try {
        context.packageManager.getPackageInfo(packageName ?: "", PackageManager.GET_PERMISSIONS).requestedPermissions
    } catch (e: PackageManager.NameNotFoundException) {
        null
    } ?: emptyArray()
    val held = ArrayList<Int>()
    var denied = 0
    // Each permission lands in at most one bucket. A granted one is held; otherwise it counts as
    // denied only if the manifest requests it. Example: camera granted, location requested but not
    // granted and contacts not requested gives held = [camera's index] and denied = 1.
    SENSITIVE_PERMISSIONS.forEachIndexed { index, permission ->
        if (checkPackagePermission(context, permission, packageName)) {
            held.add(index)
        } else if (requested.contains(permission)) {
            denied++
        }
    }
    // The callback runs synchronously on the caller's thread.
    callback.onPermissionsLoaded(held, denied)
}
