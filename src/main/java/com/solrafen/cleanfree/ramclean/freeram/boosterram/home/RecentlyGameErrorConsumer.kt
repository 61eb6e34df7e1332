/*
 * Accepts errors from a recently-played-games stream and discards them, including null.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

object RecentlyGameErrorConsumer: Consumer<Throwable> {

    override fun accept(t: Throwable?) {
    }

}
