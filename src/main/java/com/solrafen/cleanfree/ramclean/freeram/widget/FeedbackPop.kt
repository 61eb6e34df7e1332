/*
 * Builds a bottom pop-up with one CheckBox per given reason and a send button that is enabled only
 * while at least one box is ticked. Sending hands the ticked reasons' texts, in the order given,
 * to the callback. The pop-up stays open after sending, so dismissing or resetting it is left to
 * the caller.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.solrafen.cleanfree.ramclean.freeram.R

/** A pop-up from the bottom: the reasons to tick, and send (enabled once one is ticked). */
class FeedbackPop(private val activity: Activity, reasons: Array<String>, private val callBack: OnBtnCallBack) {

    interface OnBtnCallBack {
        /** Send was tapped with these reasons. */
        fun onFeedbackSubmit(selList: ArrayList<String>?)
    }

    private val view = LayoutInflater.from(activity).inflate(R.layout.pop_feedback, null)
    private val submit = view.findViewById<TextView>(R.id.btn_feedback_submit)
    private val boxes = reasons.map { reason ->
        CheckBox(activity).apply {
            text = reason
            setOnCheckedChangeListener { _, _ -> refreshSubmit() }
        }
    }
    private val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        val list = view.findViewById<LinearLayout>(R.id.ll_feedback_reasons)
        boxes.forEach { list.addView(it) }
        submit.setOnClickListener {
            // The texts are read from the boxes at tap time, so the list always matches what is
            // ticked.
            callBack.onFeedbackSubmit(ArrayList(boxes.filter { it.isChecked }.map { it.text.toString() }))
        }
        // Runs once here so send starts disabled. After that, each box's change listener keeps it
        // current.
        refreshSubmit()
    }

    private fun refreshSubmit() {
        submit.isEnabled = boxes.any { it.isChecked }
    }

    fun showPop() {
        if (!activity.isFinishing) popup.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun reset() {
        // Unticking a box fires its change listener, so send is disabled again.
        boxes.forEach { it.isChecked = false }
    }

    fun dismiss() {
        if (popup.isShowing) popup.dismiss()
    }
}
