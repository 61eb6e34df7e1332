/*
 * Reacts to an ad-load success command for MainFragment. handle drops the command while the
 * fragment has no live activity or MainFragment.canShowAd(owner) is false. Otherwise it asks the
 * fragment to show ad type 1, but only for a non-null command.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.android.skyunion.ad.command.ADLoadSuccessCommand
import io.reactivex.functions.Consumer

class AdLoadSuccessConsumer(
    private val owner: MainFragment
): Consumer<ADLoadSuccessCommand> {

    fun handle(p: ADLoadSuccessCommand?) {
        // A detached fragment or a finishing activity ends handling before canShowAd is consulted.
        if (owner.activity == null || owner.activity!!.isFinishing) {
            return
        }
        if (MainFragment.canShowAd(owner)) {
            if (p != null) {
                owner.showAdByType(1)
            }
        }
    }

    override fun accept(p: ADLoadSuccessCommand?) {
    }

}
