/*
 * Home prompt with only a text and a download button. It has no title, and no cancel button
 * because cancelText stays null.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.R

/** Recommends the lock app; its button downloads it. */
class LockAdDialog : HomeTipDialog() {
    private var downloadListener: View.OnClickListener? = null

    fun setOnDownloadClickListener(listener: View.OnClickListener?) {
        downloadListener = listener
    }

    override fun initView(view: View) {
        contentText = getString(R.string.home_lock_recommend)
        confirmText = getString(R.string.home_download)
        super.initView(view)
    }

    /**
     * Hands the tap to the listener with the dialog's view and does not close the dialog.
     */
    override fun onConfirm() {
        downloadListener?.onClick(view)
    }

    override fun dismiss() {
        if (isAdded) dismissAllowingStateLoss()
    }
}
