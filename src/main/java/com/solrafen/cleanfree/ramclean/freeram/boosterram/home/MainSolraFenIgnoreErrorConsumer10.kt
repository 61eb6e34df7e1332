package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

class MainSolraFenIgnoreErrorConsumer10 : Consumer<Throwable> {
    companion object {
        val instance = MainSolraFenIgnoreErrorConsumer10()
    }

    /**
     * Discards the error, so nothing is logged or rethrown.
     */
    override fun accept(t: Throwable?) {}
}
