/*
 * Holds a MoreFragment for ad load callbacks; onAdTtLoadSuccess returns early when that fragment
 * has no activity or its activity is finishing, so nothing acts on a screen that is gone.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.android.skyunion.ad.command.ADTTLoadSuccessCommand
import io.reactivex.functions.Consumer

internal class MoreFragmentTtAdLoadSuccessConsumer(private val fragment: MoreFragment) : Consumer<Any> {
    fun onAdTtLoadSuccess(success: ADTTLoadSuccessCommand) {
        if (fragment.activity == null || fragment.activity!!.isFinishing) {
            return
        }
        if (MoreFragment.isAdLoaded(fragment) && 0 != 0) {
            fragment.showInterstitial()
        }
    }

    override fun accept(o: Any) {

    }
}
