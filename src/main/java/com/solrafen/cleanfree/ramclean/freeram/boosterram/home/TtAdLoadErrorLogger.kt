/*
 * Passes the message of an ad-load error to L.log. The message may be null.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

object TtAdLoadErrorLogger: Consumer<Throwable> {

    override fun accept(t: Throwable) {
        L.log(t.message)
    }

}
