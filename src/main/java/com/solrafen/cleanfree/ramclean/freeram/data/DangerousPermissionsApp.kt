/*
 * Describes one app for the permission lists. The class is Serializable and the icon is held as
 * bytes, so a whole app row can be serialised, icon included.
 */
package com.solrafen.cleanfree.ramclean.freeram.data

import java.io.Serializable

/**
 * An app in the sensitive-permission lists: its name, icon as PNG bytes and how many sensitive
 * permissions it holds. isCompetition marks an app from the dangerous-app list.
 */
class DangerousPermissionsApp(
    val name: String,
    val icon: ByteArray?,
    val count: Int,
    val isCompetition: Boolean
) : Serializable {
    /**
     * Null until something sets it after construction.
     */
    var packageName: String? = null

    /** An ad slot among the apps; the lists hold none while no ads load. */
    val isAd: Boolean
        get() = false
}
