/*
 * Gives Rx subscriptions one shared error consumer that takes every throwable and drops it, so no
 * error is reported from here.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

class MainSolraFenUserLevelErrorConsumer : Consumer<Throwable> {
    companion object {
        val instance = MainSolraFenUserLevelErrorConsumer()
    }

    /**
     * Discards the error, so nothing is logged or rethrown.
     */
    override fun accept(t: Throwable?) {}
}
