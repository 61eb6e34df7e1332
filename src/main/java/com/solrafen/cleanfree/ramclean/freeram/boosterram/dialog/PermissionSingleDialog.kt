/*
 * Single-permission prompt. The caller sets the title or list, the message and the open listener
 * before showing, and initView reads them once. The open button only calls the listener and leaves
 * the dialog up, while the close icon dismisses without any callback.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * Asks for one permission: its name, why the feature needs it, and a button that opens its
 * settings page.
 */
class PermissionSingleDialog : BaseDialog() {
    private var permissionTitle: String? = null
    @StringRes
    private var message = 0
    private var onOpenListener: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_permission_single

    fun setPermissionTitle(title: String?) {
        permissionTitle = title
    }

    /** Several permissions asked together: their names, one a line, as the title. */
    fun setPermissionList(names: List<String>) {
        // Example: ["Camera", "Storage"] gives a two-line title, and an empty list gives an empty
        // title. Whichever of the two setters runs last wins.
        permissionTitle = names.joinToString("\n")
    }

    fun setMessage(@StringRes message: Int) {
        this.message = message
    }

    fun setOnOpenListener(listener: () -> Unit) {
        onOpenListener = listener
    }

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_permission_title).text = permissionTitle
        // A message of 0 keeps the text the layout already has.
        if (message != 0) {
            view.findViewById<TextView>(R.id.tv_permission_message).setText(message)
        }
    }

    override fun initListener() {
        view?.findViewById<View>(R.id.btn_open)?.setOnClickListener { onOpenListener?.invoke() }
        view?.findViewById<View>(R.id.iv_close)?.setOnClickListener { dismissAllowingStateLoss() }
    }
}
