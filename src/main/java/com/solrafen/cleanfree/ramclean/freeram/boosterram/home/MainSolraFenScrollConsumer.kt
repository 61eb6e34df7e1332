/*
 * Turns scroll commands into page changes on the home ViewPager. Before switching, it can first
 * adjust the target fragment, for example by scrolling the function fragment or telling the more
 * fragment it is shown. Codes other than the four handled here are ignored.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import androidx.viewpager.widget.ViewPager
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.command.MainScrollGetToBottomCommand
import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

class MainSolraFenScrollConsumer(private val activity: MainSolraFenActivity) : Consumer<MainScrollGetToBottomCommand> {
    override fun accept(command: MainScrollGetToBottomCommand) {
        // Command codes select the page: 12 and 32 page 1, 21 page 0, 23 page 2
        when (command.position) {
            // Resets the function fragment to its top before paging, so page 1 opens at its start.
            12 -> {
                if (activity.functionFragment != null) {
                    activity.functionFragment!!.scrollToTop()
                }
                val viewPager = activity.findViewById<ViewPager>(R.id.view_pager)
                viewPager?.setCurrentItem(1, true)
                L.log("首页到达底部")
            }
            // Same target page as code 12, but the function fragment is scrolled to its bottom
            // instead.
            32 -> {
                if (activity.functionFragment != null) {
                    activity.functionFragment!!.scrollToBottom()
                }
                val viewPager = activity.findViewById<ViewPager>(R.id.view_pager)
                viewPager?.setCurrentItem(1, true)
            }
            21 -> {
                val viewPager = activity.findViewById<ViewPager>(R.id.view_pager)
                viewPager?.setCurrentItem(0, true)
            }
            // The more fragment is notified before the page switch, and the notification is
            // skipped if that fragment is null.
            23 -> {
                if (activity.moreFragment != null) {
                    activity.moreFragment!!.onShowTab()
                }
                val viewPager = activity.findViewById<ViewPager>(R.id.view_pager)
                viewPager?.setCurrentItem(2, true)
            }
        }
    }
}
