package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.skyunion.android.base.utils.NetworkUtils
import com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame.SolraFenGameListAct

/** The game center: the game list, which needs the network. */
object GameCenterUtil {
    @JvmStatic
    fun isGameCenterAvailable(activity: Activity): Boolean = NetworkUtils.isConnected(activity)

    @JvmStatic
    fun openGameCenter(activity: Activity, fromNotification: Boolean, tab: ImageView?) {
        activity.startActivity(Intent(activity, SolraFenGameListAct::class.java))
    }
}
