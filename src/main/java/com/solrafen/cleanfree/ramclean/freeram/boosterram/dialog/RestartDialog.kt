/*
 * Restart prompt for a language change. The message names the language at the given row of
 * PopupLanguage.LANGUAGES. setLanguagePosition may run before or after the view exists, and it
 * redraws at once when the view is there.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.TextView
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.widget.PopupLanguage

/** Asks before the app restarts to show the picked language. */
class RestartDialog : BaseDialog() {
    private var onConfirm: (() -> Unit)? = null
    private var languagePosition = 0

    override fun getLayoutId(): Int = R.layout.dialog_restart

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    /** The picked row of PopupLanguage. */
    fun setLanguagePosition(position: Int) {
        languagePosition = position
        view?.let { initView(it) }
    }

    override fun initView(view: View) {
        // An out-of-range position, such as -1 or the list size, gives null from getOrNull and an
        // empty name in the message.
        val language = PopupLanguage.LANGUAGES.getOrNull(languagePosition)?.second ?: ""
        view.findViewById<TextView>(R.id.tv_restart_message).text = getString(R.string.restart_language_message, language)
    }

    override fun initListener() {
        // Confirm only calls the listener, and the dialog stays open until the caller closes it.
        view?.findViewById<View>(R.id.btn_restart_confirm)?.setOnClickListener { onConfirm?.invoke() }
        view?.findViewById<View>(R.id.btn_restart_cancel)?.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun dismiss() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }
}
