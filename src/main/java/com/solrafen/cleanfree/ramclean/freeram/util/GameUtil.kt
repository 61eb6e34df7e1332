/*
 * Helpers for the game screens: reading the stored promoted-game packages, launching installed
 * apps, clearing two game-center flags and opening a game by its URL type. Stored data comes from
 * SPHelper. Launches use the package manager's launch intent, so an app without a launcher
 * activity counts as not installed.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import com.phonecooler.android.boostcenter.perfect.GameWebActivity
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.GameItem
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.IggGamePromotionsModel

/** The packages of the promoted games (stored at start-up), or null before they are known. */
fun getSpecialPackages(): Collection<String>? =
    SPHelper.getInstance().getObject("igg_game_promotions", IggGamePromotionsModel::class.java)
        ?.data?.mapNotNull { it.package_name }

/** Opens an installed app (from: 1 game boost); false, with a toast, when it is not installed. */
fun openApp(context: Context, packageName: String?, from: Int): Boolean {
    // A null packageName skips the lookup and ends in the not-installed toast.
    val launch = packageName?.let { context.packageManager.getLaunchIntentForPackage(it) }
    if (launch == null) {
        ToastUtils.show(R.string.GameAcceleration_NotInstalled)
        return false
    }
    L.log("open $packageName from $from")
    // NEW_TASK lets a non-activity context start the app, which then opens in its own task.
    context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    return true
}

/** The user is back in the game centre: the invitation left after a web game is answered. */
fun initGameCenter(context: Context) {
    // Both flags are set to false together, so the exit prompt and the bubble both stay off until
    // something sets them again.
    SPHelper.getInstance().putBoolean("on_h5game_exit", false)
    SPHelper.getInstance().putBoolean("show_game_center_bubble", false)
}

/** Plays a web game in the game page, or opens the download page of any other game. */
fun openGame(activity: Activity, game: GameItem?) {
    // A missing game or an empty URL opens nothing and shows no message.
    if (game == null || game.url.isNullOrEmpty()) {
        return
    }
    // url_type 0 stays inside the app's web page; every other value goes to CommonUtil.openUrl.
    if (game.url_type == 0) {
        activity.startActivity(Intent(activity, GameWebActivity::class.java)
            .putExtra(GameWebActivity.EXTRA_URL, game.url)
            .putExtra(GameWebActivity.EXTRA_TITLE, game.name))
    } else {
        CommonUtil.openUrl(activity, game.url)
    }
}

/** With large system fonts, list descriptions keep to one line. */
fun useSingleLineText(): Boolean = Resources.getSystem().configuration.fontScale > 1f
