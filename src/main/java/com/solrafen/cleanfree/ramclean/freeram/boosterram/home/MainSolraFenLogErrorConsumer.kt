/*
 * Logs the message of any Throwable it receives, so a stream's errors are logged instead of left
 * unhandled.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

class MainSolraFenLogErrorConsumer : Consumer<Throwable> {
    companion object {
        /**
         * One shared instance is enough because the consumer holds no state.
         */
        val instance = MainSolraFenLogErrorConsumer()
    }

    override fun accept(t: Throwable) {
        L.log(t.message)
    }
}
