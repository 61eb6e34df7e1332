/*
 * Posts a MainScrollGetToBottomCommand(12) on RxBus.getDefault() when BounceScrollView reports a
 * bounce that is not at the bottom. GuideOptionClickListener posts the same command.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.command.MainScrollGetToBottomCommand
import com.solrafen.cleanfree.ramclean.freeram.widget.BounceScrollView
import com.skyunion.android.base.RxBus

object BounceScrollCallback: BounceScrollView.BounceCallback {

    override fun onBounce(atBottom: Boolean) {
        // A bounce with atBottom true posts nothing.
        if (!atBottom) {
            RxBus.getDefault().post(MainScrollGetToBottomCommand(12))
        }
    }

}
