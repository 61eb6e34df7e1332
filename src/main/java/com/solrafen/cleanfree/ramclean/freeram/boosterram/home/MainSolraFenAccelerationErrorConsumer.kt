/*
 * Provides one shared, stateless Rx error consumer that silently drops every error it gets, for
 * subscriptions that need an error handler.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

class MainSolraFenAccelerationErrorConsumer : Consumer<Throwable> {
    companion object {
        val instance = MainSolraFenAccelerationErrorConsumer()
    }

    /**
     * Discards the error with no logging and no rethrow.
     */
    override fun accept(t: Throwable?) {}
}
