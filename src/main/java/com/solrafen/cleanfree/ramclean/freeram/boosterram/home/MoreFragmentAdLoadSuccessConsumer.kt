/*
 * Reacts to an ad-load bus event on the more page by showing an interstitial. It does so only when
 * the page is resumed and visible and ADCustomUtil.getState() returns 0. Its Consumer accept does
 * nothing, so MoreFragment calls onAdLoadSuccess through a lambda instead.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.android.skyunion.ad.command.ADLoadSuccessCommand
import com.solrafen.cleanfree.ramclean.freeram.util.ADCustomUtil
import io.reactivex.functions.Consumer

internal class MoreFragmentAdLoadSuccessConsumer(private val fragment: MoreFragment) : Consumer<Any> {
    fun onAdLoadSuccess(success: ADLoadSuccessCommand) {
        // No interstitial is shown while the fragment is not visible to the user.
        if (!MoreFragment.isVisibleToUser(this.fragment)) return
        // It is shown only when ADCustomUtil reports state 0.
        if (0 == ADCustomUtil.getState()) {
            fragment.showInterstitial()
        }
    }

    @Throws(Exception::class)
    override fun accept(o: Any) {

    }
}
