/*
 * Writes the floating ball's last recommendation time and type to SP in one call, always as a
 * pair.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.skyunion.android.base.utils.SPHelper

/** The floating ball's recommendation: when it was last shown and of which kind. */
object RemoteUtils {
    @JvmStatic
    fun resetBallRecommend(time: Long, type: Int) {
        SPHelper.getInstance().putLong("home_ball_recommend_time", time)
        SPHelper.getInstance().putInt("home_ball_recommend_type", type)
    }
}
