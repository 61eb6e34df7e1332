package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

class MainSolraFenIgnoreErrorConsumer3 : Consumer<Throwable> {
    companion object {
        val instance = MainSolraFenIgnoreErrorConsumer3()
    }

    /**
     * Swallows the error without logging or rethrowing it.
     */
    override fun accept(t: Throwable?) {}
}
