/*
 * A callback that reports the held permission indexes and the count of missing permissions in one
 * call.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

interface GetPermissionCallback {
    /**
     * permissions: the indexes of the sensitive permissions the app holds; deniedCount: how many
     * more it asks for without holding them.
     */
    fun onPermissionsLoaded(permissions: List<Int>?, deniedCount: Int)
}
