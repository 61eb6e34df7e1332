/*
 * Error consumer for MainFragment's lock-set event subscription. Supplying it keeps an error in
 * that stream from being raised as unhandled.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

object LockSuccessErrorLogger: Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Only the message is logged; the stack trace is not kept.
        L.log(t.message)
    }

}
