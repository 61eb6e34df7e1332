/*
 * Receives an ad-load success command for MainFragment. handle returns early when the fragment has
 * no live activity or MainFragment.isTtAdReady(owner) is false.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.android.skyunion.ad.command.ADTTLoadSuccessCommand
import io.reactivex.functions.Consumer

class TtAdLoadSuccessConsumer(
    private val owner: MainFragment
): Consumer<ADTTLoadSuccessCommand> {

    fun handle(p: ADTTLoadSuccessCommand?) {
        if (owner.activity == null || owner.activity!!.isFinishing) {
            return
        }
        // Both guards must pass before anything further in handle runs.
        if (!MainFragment.isTtAdReady(owner)) {
            return
        }
        if (0 != 0) {
            owner.showAdByType(2)
        }
    }

    override fun accept(p: ADTTLoadSuccessCommand?) {
    }

}
