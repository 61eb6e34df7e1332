package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

class MainSolraFenIgnoreErrorConsumer7 : Consumer<Throwable> {
    companion object {
        val instance = MainSolraFenIgnoreErrorConsumer7()
    }

    /**
     * Discards the error with no logging and no rethrow.
     */
    override fun accept(t: Throwable?) {}
}
