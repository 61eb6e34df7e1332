package com.solrafen.cleanfree.ramclean.freeram.util

import android.content.Context
import android.content.Intent
import android.net.Uri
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
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
