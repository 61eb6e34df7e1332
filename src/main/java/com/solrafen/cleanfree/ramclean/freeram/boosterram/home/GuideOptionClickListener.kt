/*
 * On a guide option tap, removes the home guide and then posts MainScrollGetToBottomCommand(12) on
 * RxBus.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.command.MainScrollGetToBottomCommand
import com.skyunion.android.base.RxBus

internal class GuideOptionClickListener(
    private val owner: HomeGuideOwner
): View.OnClickListener {

    override fun onClick(v: View) {
        // guideController may return null, and then nothing is removed, but the scroll command is
        // still posted.
        MainFragment.guideController(owner.fragment)?.remove()
        RxBus.getDefault().post(MainScrollGetToBottomCommand(12))
    }

}
