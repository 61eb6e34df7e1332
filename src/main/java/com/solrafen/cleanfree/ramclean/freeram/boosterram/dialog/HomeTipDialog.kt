/*
 * Base class for the home screen's simple prompts, all on one shared layout. A subclass fills the
 * four protected text fields in its initView and then calls super.initView, which copies them onto
 * the views through bind. Overriding onConfirm or onCancelClick changes what the buttons do, and
 * both default to closing the dialog.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/** A home dialog on the common layout: a title, a text, a confirm and (when it has a text) a cancel button. */
abstract class HomeTipDialog : BaseDialog() {
    protected var titleText: CharSequence? = null
    protected var contentText: CharSequence? = null
    protected var confirmText: CharSequence? = null
    /**
     * Null hides the cancel button entirely. Any text, even empty, shows it.
     */
    protected var cancelText: CharSequence? = null

    override fun getLayoutId(): Int = R.layout.dialog_common

    override fun initView(view: View) {
        bind()
    }

    /** Puts the texts on the views (again, once they changed while shown). */
    protected fun bind() {
        // Returns without doing anything when the fragment has no view, so a late call changes
        // nothing.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_title).text = titleText
        view.findViewById<TextView>(R.id.tv_content).text = contentText
        view.findViewById<TextView>(R.id.btn_confirm).text = confirmText ?: getString(R.string.home_dialog_ok)
        view.findViewById<TextView>(R.id.btn_cancel).text = cancelText
        view.findViewById<View>(R.id.btn_cancel).visibility = if (cancelText == null) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        view?.findViewById<View>(R.id.btn_confirm)?.setOnClickListener { onConfirm() }
        view?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener { onCancelClick() }
    }

    /**
     * A subclass that overrides this without dismissing keeps the dialog open after the tap.
     */
    protected open fun onConfirm() {
        dismissAllowingStateLoss()
    }

    protected open fun onCancelClick() {
        dismissAllowingStateLoss()
    }

    fun showDialog(manager: FragmentManager) {
        show(manager)
    }
}
