/*
 * Error consumer for MainFragment's interstitial-closed event subscription. Supplying it keeps an
 * error in that stream from being raised as unhandled.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

object InsertAdCloseErrorLogger: Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Logs only the message text, without the stack trace.
        L.log(t.message)
    }

}
