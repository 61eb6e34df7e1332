package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import com.skyunion.android.base.utils.L

/**
 * The interstitial ad of a place. Ads come from the ad SDK, which this build replaces with a
 * stand-in that loads none: nothing is shown, the place is logged.
 */
fun showInsertAd(place: String, activity: Activity) {
    if (!activity.isFinishing) L.logWithTag("Ad", "interstitial $place: no ad")
}
