package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import com.ralrobex.phonebooster.control.Monitor

/** Shows the interstitial of the place over activity; true when one was shown. */
fun showInsertAd(place: String, activity: Activity): Boolean = Monitor.showFullAds(activity, place)
