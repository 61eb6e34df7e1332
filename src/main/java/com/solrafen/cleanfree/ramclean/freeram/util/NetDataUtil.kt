package com.solrafen.cleanfree.ramclean.freeram.util

import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Asks the backend for this device's snid and keeps it with the user (SP user_bean_key). */
fun requestSnid(callback: GetSnidCallback?) {
    DataManager.getInstance().getSnid()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            val user = it.data
            if (user == null || user.snid.isNullOrEmpty()) {
                callback?.onSnidFailed()
            } else {
                SPHelper.getInstance().putObject("user_bean_key", user)
                callback?.onSnidReceived(user.snid)
            }
        }, {
            L.log("requestSnid error: " + it.message)
            callback?.onSnidFailed()
        })
}

/** Start-up: the remote config and the lists the screens read from the settings, then the user's level. */
fun initNetData() {
    val dataManager = DataManager.getInstance()
    save(dataManager.fetchConfig()) { model -> model.data?.let { SPHelper.getInstance().putObject("config_key", it) } }
    save(dataManager.fetchGameList()) { SPHelper.getInstance().putObject("game_list", it) }
    save(dataManager.fetchCompetitionList()) { SPHelper.getInstance().putObject("competition_list", it) }
    save(dataManager.fetchBatterySaveListAll()) { SPHelper.getInstance().putObject("battery_save_black_list", it) }
    refreshNetData()
}

/** The user's level and latest subscription, after the user or the purchase changed. */
fun refreshNetData() {
    val request = DataManager.getInstance().fetchUserLevel() ?: return
    save(request) { model -> saveUserLevel(model.data) }
}

private fun <T> save(request: Observable<T>, store: (T) -> Unit) {
    request.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ store(it) }, { L.log("net data error: " + it.message) })
}
