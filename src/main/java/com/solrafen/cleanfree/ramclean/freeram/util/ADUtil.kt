/*
 * Gates insert ads and keeps the daily ad counter. adFreePages holds VIP pages weakly, so a
 * finished activity drops out without being removed by hand; showInsertAd checks that set before
 * asking Monitor. isFastInsertAd throttles home attempts to one a minute, and loadShowTimes resets
 * the stored count when the day changes.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.skyunion.android.base.utils.TimeUtil
import com.skyunion.android.base.utils.SPHelper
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
    // A page is marked only if the user is VIP when this is called; a user who becomes VIP later
    // still sees ads on pages already open.
    if (isVip()) {
        adFreePages.add(activity)
    }
}

/**
 * Zero means no attempt yet; the value lives in memory only, so a new process starts without a
 * throttle.
 */
private var lastInsertAdTime = 0L

/** True while the last home insert-ad attempt is less than a minute old. */
fun isFastInsertAd(): Boolean {
    val now = android.os.SystemClock.elapsedRealtime()
    // The time is stored only when an attempt is let through: with one at 10,000 ms, calls at
    // 50,000 ms return true, and the first call at 70,000 ms or later returns false and starts a
    // new minute.
    if (lastInsertAdTime != 0L && now - lastInsertAdTime < 60_000) return true
    lastInsertAdTime = now
    return false
}

/** Starts the day's ad show counters anew on the first start of a day. */
fun loadShowTimes() {
    val today = TimeUtil.formatDay(System.currentTimeMillis())
    // On the first run the stored day is empty and differs from today, so the count is set to 0
    // and the day is saved.
    if (today != SPHelper.getInstance().getString("show_times_day", "")) {
        SPHelper.getInstance().putString("show_times_day", today)
        SPHelper.getInstance().putInt("insert_ad_show_times", 0)
    }
}
