/*
 * When run, stores 1 in SPHelper under "last_home_ball_recommended_function", overwriting any
 * earlier value.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.skyunion.android.base.utils.SPHelper

object HomeBallRecommendRunnable: Runnable {

    override fun run() {
        SPHelper.getInstance().putInt("last_home_ball_recommended_function", 1)
    }

}
