/*
 * Configurable confirm dialog. Callers chain the setters before showing it, and initView binds
 * what was set. Text fields hold either a string resource id or a string, and bind tells them
 * apart. The confirm label can be swapped while the dialog is shown and later restored. Each
 * button reports to the callback and then dismisses, and every dismissal is forwarded to the
 * dismiss listener.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The app's confirm dialog: an optional title, a text or a custom view, and cancel / confirm
 * buttons. Texts are given as strings or string resources before it is shown.
 */
class CommonDialog : BaseDialog() {

    interface OnBtnCallBack {
        /** Cancel was tapped; id is the tapped button's view id. */
        fun onCancel(id: Int?)

        fun onConfirm(id: Int?)
    }

    /**
     * Null hides the title view; an Int is a resource id, a CharSequence is shown as is.
     */
    private var title: Any? = null
    private var content: Any? = null
    private var confirmText: Any = R.string.dialog_btn_confirm
    /**
     * What the button shows right now, kept apart from confirmText so restoreConfirmText can bring
     * the set label back.
     */
    private var shownConfirmText: Any = confirmText
    private var cancelText: Any = R.string.dialog_btn_cancel
    /**
     * False hides the cancel button, leaving confirm alone.
     */
    private var cancelShown = true
    private var customView: View? = null
    private var callBack: OnBtnCallBack? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_common

    fun setTitle(title: String?): CommonDialog = apply { this.title = title }

    fun setContent(content: String?): CommonDialog = apply { this.content = content }

    fun setContent(@StringRes content: Int): CommonDialog = apply { this.content = content }

    /**
     * Null becomes "", so the button shows no label; the shown text follows the new value at once.
     */
    fun setConfirmText(text: String?): CommonDialog = apply { confirmText = text ?: ""; shownConfirmText = confirmText }

    fun setConfirmText(@StringRes text: Int): CommonDialog = apply { confirmText = text; shownConfirmText = text }

    fun setCancelText(text: String?): CommonDialog = apply { cancelText = text ?: "" }

    fun setCancelText(@StringRes text: Int): CommonDialog = apply { cancelText = text }

    fun showCancelButton(show: Boolean): CommonDialog = apply { cancelShown = show }

    /** A view shown under the text, in place of nothing. */
    fun setCustomView(view: View?): CommonDialog = apply { customView = view }

    fun setOnBtnCallBack(callBack: OnBtnCallBack?): CommonDialog = apply { this.callBack = callBack }

    /**
     * Not chained like the other setters; it returns nothing.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    /** Shows another confirm text for now; restoreConfirmText brings back the one set. */
    fun changeConfirmText(@StringRes text: Int) {
        shownConfirmText = text
        // Before the view exists this only changes shownConfirmText, which initView will use.
        bind(view?.findViewById(R.id.btn_confirm), text)
    }

    fun restoreConfirmText() {
        shownConfirmText = confirmText
        bind(view?.findViewById(R.id.btn_confirm), confirmText)
    }

    override fun initView(view: View) {
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        // The view is hidden only when title is null; an empty string still shows an empty title.
        titleView.visibility = if (title == null) View.GONE else View.VISIBLE
        bind(titleView, title)
        val contentView = view.findViewById<TextView>(R.id.tv_content)
        contentView.visibility = if (content == null) View.GONE else View.VISIBLE
        bind(contentView, content)
        val customParent = view.findViewById<FrameLayout>(R.id.fl_custom)
        customView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            customParent.addView(it)
        }
        // Uses shownConfirmText, so a label set by changeConfirmText survives a rebuilt view.
        bind(view.findViewById(R.id.btn_confirm), shownConfirmText)
        val cancel = view.findViewById<TextView>(R.id.btn_cancel)
        bind(cancel, cancelText)
        cancel.visibility = if (cancelShown) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        view?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            // The callback runs before the dismissal and gets the button's view id.
            callBack?.onCancel(it.id)
            dismissAllowingStateLoss()
        }
        view?.findViewById<View>(R.id.btn_confirm)?.setOnClickListener {
            callBack?.onConfirm(it.id)
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base handling, for every dismissal, including the ones the buttons start.
        dismissListener?.onDismiss(dialog)
    }

    private fun bind(view: TextView?, text: Any?) {
        // An Int is a string resource, a CharSequence is set directly, and null or any other value
        // clears the text; a null view is ignored.
        when (text) {
            is Int -> view?.setText(text)
            is CharSequence -> view?.text = text
            else -> view?.text = ""
        }
    }
}
