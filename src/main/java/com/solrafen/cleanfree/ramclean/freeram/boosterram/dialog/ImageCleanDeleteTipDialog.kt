/*
 * Confirms a picture removal before it runs. The caller sets the mode and both callbacks before
 * showing. initView picks the texts once from the mode, and each button closes the dialog before
 * invoking its callback.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.android.skyunion.baseui.BaseDialog
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * Asks before pictures go: mode 1 moves them to the recycle bin, mode 0 deletes them for good.
 * "Don't ask again" stores the mode's flag, which the screens read to skip this dialog.
 */
class ImageCleanDeleteTipDialog : BaseDialog() {

    private var mode = 0
    private var cancelCallback: (() -> Unit)? = null
    private var confirmCallback: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_image_clean_delete_tip

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setCancelCallback(callback: () -> Unit) {
        cancelCallback = callback
    }

    fun setConfirmCallback(callback: () -> Unit) {
        confirmCallback = callback
    }

    override fun initView(view: View) {
        // Any mode other than 1 gets the permanent-delete texts.
        val toBin = mode == 1
        view.findViewById<TextView>(R.id.tv_title).setText(
            if (toBin) R.string.ImageClean_MoveToBin_Title else R.string.ImageClean_Delete_Title)
        view.findViewById<TextView>(R.id.tv_content).setText(
            if (toBin) R.string.ImageClean_MoveToBin_Content else R.string.ImageClean_Delete_Content)
    }

    override fun initListener() {
        val root = requireView()
        // Cancel never stores the don't-ask flag, even when the box is ticked.
        root.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismissAllowingStateLoss()
            cancelCallback?.invoke()
        }
        root.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // The flag is written only when the box is ticked on confirm. An unticked box leaves
            // any earlier flag as it was and never clears it.
            if (root.findViewById<CheckBox>(R.id.cb_do_not_ask).isChecked) {
                SPHelper.getInstance().putBoolean(
                    if (mode == 1) "image_move_to_trash_donot_disturb" else "image_clean_donot_disturb", true)
            }
            // Dismissing comes first, so the callback runs with the dialog already closing.
            dismissAllowingStateLoss()
            confirmCallback?.invoke()
        }
    }
}
