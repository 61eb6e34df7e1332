/*
 * Prompt shown before the floating ball is turned off. The caller sets both listeners before
 * showing, and each button closes the dialog before calling its listener.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/** Asked before the floating ball is turned off: "close" turns it off, "continue" keeps it. */
class RemindFloatBallDialog : BaseDialog() {
    private var onClose: (() -> Unit)? = null
    private var onContinue: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_remind_float_ball

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun setOnContinueListener(listener: () -> Unit) {
        onContinue = listener
    }

    override fun initListener() {
        // Neither listener runs when the dialog closes any way other than these two buttons.
        view?.findViewById<View>(R.id.btn_ball_close)?.setOnClickListener {
            dismissAllowingStateLoss()
            onClose?.invoke()
        }
        view?.findViewById<View>(R.id.btn_ball_continue)?.setOnClickListener {
            dismissAllowingStateLoss()
            onContinue?.invoke()
        }
    }
}
