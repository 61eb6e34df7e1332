/*
 * Decides what happens after an interstitial ad closes. If the activity has a deferred premium
 * offer waiting, it shows that offer for the stored property id. It then clears the deferral
 * state, so the offer appears at most once.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.text.TextUtils
import com.android.skyunion.ad.command.ADCloseCommand
import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

class MainSolraFenAdClosedConsumer(private val activity: MainSolraFenActivity) : Consumer<ADCloseCommand> {
    /**
     * Does nothing, so subscribing this consumer has no effect; the real handling is in
     * onAdClosed, which must be called directly.
     */
    override fun accept(adResultCommand: ADCloseCommand?) {}

    fun onAdClosed(adResultCommand: ADCloseCommand) {
        if (activity.isFinishing) {
            return
        }
        val adResultCmd: ADCloseCommand? = adResultCommand
        adResultCmd ?: return
        L.info(
                "vip-" +
                        " 关闭插页时 isDelayVip:" + activity.isDelayVip + ", vipPropertyId:" + activity.delayedPropertyId
        )
        // The offer is shown only when the flag is set and the id is non-empty, so either a flag
        // or an id on its own is ignored.
        if (activity.isDelayVip && !TextUtils.isEmpty(activity.delayedPropertyId)) {
            activity.showPremiumForProperty(activity.delayedPropertyId)
            activity.isDelayVip = false
            activity.delayedPropertyId = null
            // The pending disposable is disposed and nulled only after the offer has been shown,
            // so it cannot act on the offer a second time.
            if (activity.vipDisposable != null && !activity.vipDisposable!!.isDisposed) {
                activity.vipDisposable?.dispose()
                activity.vipDisposable = null
            }
        }
        // The flag is reset even when nothing was shown, so a stale deferral cannot carry over to
        // the next ad close.
        activity.isDelayVip = false
    }
}
