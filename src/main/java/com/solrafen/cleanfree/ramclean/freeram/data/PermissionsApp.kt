package com.solrafen.cleanfree.ramclean.freeram.data

/**
 * A row of an app's sensitive-permission detail: the index of the permission (0-7, see
 * getPermissionName) or 8 for "starts by itself", the mark of an app from the dangerous-app list.
 */
class PermissionsApp(val permissionIndex: Int)
