/*
 * Tracks the "Home_Bottom_TipMore_Show" event through the guide owner's fragment when the bottom
 * tip guide is shown. Removal of the guide triggers nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener

internal class HomeBottomTipMoreGuideListener(
    private val owner: HomeGuideOwner
): OnGuideChangedListener {

    override fun onShowed(controller: Controller?) {
        owner.fragment.trackEvent("Home_Bottom_TipMore_Show")
    }

    override fun onRemoved(controller: Controller?) {
    }

}
