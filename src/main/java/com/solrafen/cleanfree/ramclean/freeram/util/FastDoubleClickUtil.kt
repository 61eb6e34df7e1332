/*
 * Debounces clicks app-wide with one shared timestamp on the monotonic elapsed clock. Both
 * functions are synchronized on the same lock.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.os.SystemClock

private const val FAST_DOUBLE_CLICK_MS = 500L
private var lastTime = 0L

/** True when called again within half a second of the last call that returned false. */
@Synchronized
fun isFastDoubleClick(): Boolean {
    val now = SystemClock.elapsedRealtime()
    // A blocked click does not move lastTime. Example: clicks at 1000, 1400 and 1800 give allowed,
    // blocked, allowed. A lastTime set ahead of now makes the difference negative, which falls
    // outside the range and lets the click through.
    if (lastTime != 0L && now - lastTime in 0 until FAST_DOUBLE_CLICK_MS) {
        return true
    }
    lastTime = now
    return false
}

/** Sets the time of the last counted click; 0 lets the next click through at once. */
@Synchronized
fun setLastClickTime(time: Long) {
    lastTime = time
}
