/*
 * Stores the time of the last optimisation in shared preferences and tells the screens whether the
 * three-minute quiet period is over. onOptimizeStart writes that time and isEnabled compares the
 * current time against it.
 */
package com.solrafen.cleanfree.ramclean.freeram.data

import com.skyunion.android.base.utils.SPHelper

/**
 * When the phone was last optimised (phone boost, power saving). For a few minutes after that the
 * background apps stay stopped, so another optimisation is not offered.
 */
object AccelerateManager {
    private const val KEY_OPTIMIZE_TIME = "last_optimize_time"
    private const val QUIET_PERIOD_MS = 3 * 60 * 1000L

    /** True when no optimisation ran in the last few minutes (a clock set back counts as none). */
    fun isEnabled(): Boolean {
        val elapsed = System.currentTimeMillis() - SPHelper.getInstance().getLong(KEY_OPTIMIZE_TIME, 0L)
        // When the key is missing, the stored 0 makes elapsed the whole epoch time, so the result
        // is true. 60,000 ms after a run the result is false, and from 180,000 ms on it is true.
        return elapsed !in 0 until QUIET_PERIOD_MS
    }

    fun onOptimizeStart() {
        SPHelper.getInstance().putLong(KEY_OPTIMIZE_TIME, System.currentTimeMillis())
    }
}
