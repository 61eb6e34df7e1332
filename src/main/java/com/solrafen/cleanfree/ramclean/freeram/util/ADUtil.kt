package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import com.ralrobex.phonebooster.control.Monitor
import java.util.Collections
import java.util.WeakHashMap

/** Pages of a subscribed user: they show no insert ads. */
private val adFreePages: MutableSet<Activity> = Collections.newSetFromMap(WeakHashMap())

/**
 * Shows the insert (full-screen) ad of the place over activity, unless the page is ad-free; true
 * when one was shown.
 */
fun showInsertAd(place: String, activity: Activity): Boolean =
    !adFreePages.contains(activity) && Monitor.showFullAds(activity, place)

/** A subscribed (VIP) user's page shows no insert ads. */
fun handleVip(activity: Activity) {
    if (isVip()) {
        adFreePages.add(activity)
    }
}
