/*
 * Makes the game center depend on network connectivity and opens the game list for the first
 * category the backend returns. openGameCenter fetches page 1 on an IO thread and switches back to
 * the main thread. There it starts the list screen with that category's id and name. An empty
 * result opens nothing, and an error is only logged.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.NetworkUtils
import com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame.SolraFenGameControlListAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.game.GameCenterListPresenter
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The game center: the game list, which needs the network. */
object GameCenterUtil {
    @JvmStatic
    fun isGameCenterAvailable(activity: Activity): Boolean = NetworkUtils.isConnected(activity)

    /** Opens the list of the first category in the backend's game centre. */
    @JvmStatic
    fun openGameCenter(activity: Activity, fromNotification: Boolean, tab: ImageView?) {
        DataManager.getInstance().fetchGameCenterGames(1, GameCenterListPresenter.PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                val category = model.data?.firstOrNull() ?: return@subscribe
                // The fetch may finish after the user has left, so a finishing activity gets no
                // new screen.
                if (!activity.isFinishing) {
                    activity.startActivity(Intent(activity, SolraFenGameControlListAct::class.java)
                        .putExtra("category_id", category.category_id)
                        .putExtra("category_name", category.category_name))
                }
            }, { L.error(it.toString()) })
    }
}
