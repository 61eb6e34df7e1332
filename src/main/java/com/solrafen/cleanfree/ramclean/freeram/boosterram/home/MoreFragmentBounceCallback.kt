/*
 * Supplies the more page's bounce-scroll callback, which posts a MainScrollGetToBottomCommand
 * built with 32 on the default RxBus whenever the scroll view reports its bottom.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.command.MainScrollGetToBottomCommand
import com.solrafen.cleanfree.ramclean.freeram.widget.BounceScrollView
import com.skyunion.android.base.RxBus

internal val MoreFragmentBounceCallback = BounceScrollView.BounceCallback { isBottom ->
    if (isBottom)
        // Posts only when the bottom is reached; scrolling away from it posts nothing.
        RxBus.getDefault().post(MainScrollGetToBottomCommand(32))
}
