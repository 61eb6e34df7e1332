/*
 * Each call passes a fixed "Event" tag and "page_view" text to L.logWithTag; which page was shown
 * is not recorded.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.skyunion.android.base.utils.L

/** The app's analytics: events go to the log (no analytics service is linked). */
object FirebaseUtils {
    /** Records that a page was shown. */
    fun logPage() {
        L.logWithTag("Event", "page_view")
    }
}
