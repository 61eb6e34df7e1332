/*
 * Sends the launcher badge broadcast with the count, this app's package and the class of its
 * launch activity; launchers that ignore that action show nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Notification
import android.content.Context
import android.content.Intent

/** The count on the app's launcher icon, through the launchers' badge broadcast. */
object BadgeUtil {
    @JvmStatic
    fun setBadgeCount(count: Int, context: Context, notification: Notification?) {
        // With no launch intent there is no launcher icon to badge, so nothing is sent.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE")
            .putExtra("badge_count", count)
            .putExtra("badge_count_package_name", context.packageName)
            .putExtra("badge_count_class_name", launcher.className))
    }
}
