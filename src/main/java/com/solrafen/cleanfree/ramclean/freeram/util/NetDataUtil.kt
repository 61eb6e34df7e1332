/*
 * Fetches backend data through DataManager, keeps it in SPHelper, and sends feedback forms. Every
 * request is subscribed on the io scheduler and handled on the main thread, so callbacks,
 * listeners and SP writes run there. initNetData starts all its requests at once, and they finish
 * in no fixed order; refreshNetData repeats only the level request. Failures are only logged, or
 * reported where there is a callback or listener, so each key keeps whatever it held before.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.ActivityManager
import android.content.Context
import com.google.gson.Gson
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.FeedbackModel
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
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
            // Nothing is stored when the answer has no user or an empty snid; the callback, which
            // may be null, hears failure instead.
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
    // For the config only the model's data is stored, and a null data writes nothing; the other
    // lists store the whole model.
    save(dataManager.fetchConfig()) { model -> model.data?.let { SPHelper.getInstance().putObject("config_key", it) } }
    save(dataManager.fetchGameList()) { SPHelper.getInstance().putObject("game_list", it) }
    save(dataManager.fetchCompetitionList()) { SPHelper.getInstance().putObject("competition_list", it) }
    save(dataManager.fetchBatterySaveBlackList()) { SPHelper.getInstance().putObject("battery_save_black_list", it) }
    save(dataManager.fetchBatterySaveWhiteList()) { SPHelper.getInstance().putObject("battery_save_white_list", it) }
    save(dataManager.fetchIggGamePromotions()) { SPHelper.getInstance().putObject("igg_game_promotions", it) }
    refreshNetData()
}

/** The user's level and latest subscription, after the user or the purchase changed. */
fun refreshNetData() {
    // fetchUserLevel may give no request, and then nothing is asked for or saved.
    val request = DataManager.getInstance().fetchUserLevel() ?: return
    save(request) { model -> saveUserLevel(model.data) }
}

/**
 * Shared by every fetch: store runs on the main thread with the emitted value, and an error is
 * only logged, with no retry.
 */
private fun <T> save(request: Observable<T>, store: (T) -> Unit) {
    request.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ store(it) }, { L.log("net data error: " + it.message) })
}

/**
 * Sends a feedback (the chosen questions, or a text and contact, with pictures) to the backend's
 * feedback/submit, as a form: "data" the FeedbackModel JSON with this device's facts, "images" the
 * pictures. The listener hears submitting, then success or failure.
 */
fun submitFeedback(context: Context, content: String?, contactInfo: String?, module: String,
                   questions: ArrayList<String>?, images: List<File>?, listener: OnFeedbackListener?) {
    // Device facts sent with the feedback: ram is the total memory in bytes as text, screen the
    // density factor (e.g. "2.75"), dpi the density in dots per inch.
    val memory = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
    val metrics = context.resources.displayMetrics
    val model = FeedbackModel().apply {
        this.questions = questions
        this.contactInfo = contactInfo
        this.content = content
        this.module = module
        ram = memory.totalMem.toString()
        screen = metrics.density.toString()
        dpi = metrics.densityDpi
        cpuModel = Runtime.getRuntime().availableProcessors().toString()
    }
    val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", Gson().toJson(model))
    images?.forEach { body.addFormDataPart("images", it.name, RequestBody.create(MediaType.parse("image/*"), it)) }
    // Called synchronously on the caller's thread, before the request starts.
    listener?.onFeedbackSubmitting()
    // Only code 0 counts as success; any other code or a network error reports failure.
    DataManager.getInstance().submitFeedback(body.build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ if (it.code == 0) listener?.onFeedbackSuccess() else listener?.onFeedbackFailed() },
            { L.log("feedback error: " + it.message); listener?.onFeedbackFailed() })
}
