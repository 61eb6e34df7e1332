/*
 * Logs the message of each error from the ad-load event subscription in
 * SolraFenPinScanAct.registerRxBus.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.pin

import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

internal object SolraFenPinScanAdErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.error(throwable.message)
    }
}
