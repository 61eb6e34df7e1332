/*
 * Handles taps on the home game tab by recording a tracking event and opening the game center,
 * anchored to the tab image.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.view.View
import android.widget.ImageView
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.GameCenterUtil
import com.skyunion.android.base.utils.CommonUtil

class MainSolraFenGameTabClickListener(private val activity: MainSolraFenActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Returns early on rapid repeat taps, so a double tap neither logs twice nor opens the
        // game center twice.
        if (CommonUtil.isFastClick()) {
            return
        }
        activity.trackEvent("home_tab_gamecenter_click")
        GameCenterUtil.openGameCenter(activity, false, activity.findViewById<ImageView>(R.id.gameTab))
    }
}
