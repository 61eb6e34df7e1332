/*
 * Supplies a single shared Rx error handler that accepts any throwable and does nothing with it,
 * keeping subscriptions from failing unhandled.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

class MainSolraFenRestartErrorConsumer : Consumer<Throwable> {
    companion object {
        val instance = MainSolraFenRestartErrorConsumer()
    }

    /**
     * Ignores the error entirely; the stream ends without any trace.
     */
    override fun accept(t: Throwable?) {}
}
