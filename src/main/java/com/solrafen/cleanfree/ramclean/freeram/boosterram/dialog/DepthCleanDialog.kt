/*
 * Confirmation before the deep clean deletes. Setters fill the message, the confirm label and a
 * fallback activity before show. Confirm reports whether the "don't ask again" box is ticked. Both
 * buttons call back first and then dismiss.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/** Asks before deep clean deletes the selection; its box answers "don't ask again". */
class DepthCleanDialog : BaseDialog() {

    interface OnBtnCallBack {
        fun onConfirm(type: Int?, checked: Boolean)

        fun onCancel(type: Int?)
    }

    /**
     * Shown as the message; null leaves the message view empty.
     */
    private var content: String? = null
    /**
     * Null keeps the layout's own confirm label.
     */
    private var confirmText: String? = null
    /**
     * Used by show only when the host passed in is not a FragmentActivity.
     */
    private var activity: Activity? = null
    private var callBack: OnBtnCallBack? = null

    override fun getLayoutId(): Int = R.layout.dialog_depth_clean

    fun setContent(content: String) {
        this.content = content
    }

    fun setConfirmText(text: String) {
        confirmText = text
    }

    /** The screen the dialog is shown on. */
    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun setOnBtnCallBack(callBack: OnBtnCallBack) {
        this.callBack = callBack
    }

    fun show(host: Activity) {
        (host as? FragmentActivity ?: activity as? FragmentActivity)?.let { show(it.supportFragmentManager) }
    }

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_depth_content).text = content
        confirmText?.let { view.findViewById<TextView>(R.id.btn_depth_confirm).text = it }
    }

    override fun initListener() {
        // Without a view no listener is set, and the buttons do nothing.
        val root = view ?: return
        root.findViewById<View>(R.id.btn_depth_confirm).setOnClickListener {
            // type is the button's view id, and checked is the box's state at the moment of the
            // tap.
            callBack?.onConfirm(it.id, root.findViewById<CheckBox>(R.id.cb_depth_no_remind).isChecked)
            dismissAllowingStateLoss()
        }
        root.findViewById<View>(R.id.btn_depth_cancel).setOnClickListener {
            callBack?.onCancel(it.id)
            dismissAllowingStateLoss()
        }
    }
}
