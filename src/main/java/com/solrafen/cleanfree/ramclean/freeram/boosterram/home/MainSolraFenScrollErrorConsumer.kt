/*
 * Offers a stateless singleton Consumer for Rx error callbacks that ignores each error passed to
 * it; callers share its instance field.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

class MainSolraFenScrollErrorConsumer : Consumer<Throwable> {
    companion object {
        val instance = MainSolraFenScrollErrorConsumer()
    }

    /**
     * Swallows the error without logging or rethrowing it.
     */
    override fun accept(t: Throwable?) {}
}
