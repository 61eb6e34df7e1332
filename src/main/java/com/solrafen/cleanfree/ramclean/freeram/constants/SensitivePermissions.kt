/*
 * Maps a permission index to its Android permission string. Indices 0-7 point into the array in
 * the order listed.
 */
package com.solrafen.cleanfree.ramclean.freeram.constants

/** The sensitive permissions the permission lists look at, by index. */
val SENSITIVE_PERMISSIONS = arrayOf(
    "android.permission.READ_CONTACTS",
    "android.permission.READ_SMS",
    "android.permission.READ_CALL_LOG",
    "android.permission.ACCESS_FINE_LOCATION",
    "android.permission.CAMERA",
    "android.permission.RECORD_AUDIO",
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.READ_CALENDAR"
)

/** Index 8 stands for "starts by itself", the mark of the apps in the dangerous-app list. */
const val PERMISSION_INDEX_AUTO_START = 8

/**
 * Index 8, the auto-start mark, or any index outside 0-7 throws ArrayIndexOutOfBoundsException.
 * For example, index 4 gives CAMERA.
 */
fun getPermissionName(index: Int): String = SENSITIVE_PERMISSIONS[index]
