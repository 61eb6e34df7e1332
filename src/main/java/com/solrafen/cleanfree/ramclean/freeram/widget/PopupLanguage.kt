/*
 * Shows a full-width popup with one row for each entry of LANGUAGES, and marks the row whose tag
 * equals the language saved when the popup was built. A row tap records that row's index and then
 * calls the listener. applySelectedLanguage saves the chosen tag, dismisses the popup and restarts
 * the app from its launch screen in a cleared task.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.android.skyunion.language.LocalManageUtil
import com.skyunion.android.base.BaseApp
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The language picker: one row per language the app offers. A tap tells the listener which row;
 * applySelectedLanguage then keeps that language and restarts the app in it.
 */
class PopupLanguage(private val activity: Activity) : PopupWindow(activity) {
    private var listener: ((View, Int) -> Unit)? = null
    /**
     * -1 means no row has been tapped yet, and applySelectedLanguage then does nothing.
     */
    private var selected = -1

    init {
        val content = LayoutInflater.from(activity).inflate(R.layout.popup_language, null)
        val list = content.findViewById<LinearLayout>(R.id.ll_language)
        val current = LocalManageUtil.getLanguage(activity)
        LANGUAGES.forEachIndexed { index, language ->
            val row = LayoutInflater.from(activity).inflate(R.layout.item_language, list, false) as TextView
            row.text = language.second
            // Only the language in use when the popup was built is marked; a tap does not move the
            // mark.
            row.isSelected = language.first == current
            row.setOnClickListener {
                // This is set before the listener runs, so a listener that applies the language at
                // once applies this row.
                selected = index
                listener?.invoke(it, index)
            }
            list.addView(row)
        }
        contentView = content
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable with outside touches enabled, so a tap outside the popup or Back dismisses it.
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setOnLanguageSelectedListener(listener: (View, Int) -> Unit) {
        this.listener = listener
    }

    fun hide() {
        // The guard makes a second call, or a call before the popup is shown, do nothing.
        if (isShowing) dismiss()
    }

    /** Keeps the picked language and starts the app again from its first screen, in that language. */
    fun applySelectedLanguage() {
        if (selected < 0) return
        LocalManageUtil.saveSelectLanguage(activity, LANGUAGES[selected].first)
        hide()
        val restart = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
            ?: Intent(activity.intent)
        // CLEAR_TASK together with NEW_TASK drops the old task, so the restarted screen is the
        // only one in it.
        activity.startActivity(restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        BaseApp.getInstance().finishAllActivities()
    }

    companion object {
        /** Language tag and the language's own name. */
        val LANGUAGES = listOf(
            "en" to "English", "es" to "Español", "fr" to "Français", "de" to "Deutsch",
            "pt" to "Português", "ru" to "Русский", "ja" to "日本語", "zh" to "中文"
        )
    }
}
