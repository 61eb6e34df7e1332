package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

class MainSolraFenIgnoreErrorConsumer5 : Consumer<Throwable> {
    companion object {
        val instance = MainSolraFenIgnoreErrorConsumer5()
    }

    /**
     * Ignores the error entirely; the stream ends without any trace.
     */
    override fun accept(t: Throwable?) {}
}
