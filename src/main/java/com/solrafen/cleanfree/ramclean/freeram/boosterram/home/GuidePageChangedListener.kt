/*
 * Gives the guide library a page-change listener that ignores the new index.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.app.hubert.guide.listener.OnPageChangedListener

object GuidePageChangedListener: OnPageChangedListener {

    override fun onPageChanged(index: Int) {
    }

}
