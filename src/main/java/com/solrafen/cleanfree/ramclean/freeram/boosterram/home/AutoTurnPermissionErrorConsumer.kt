/*
 * Prints any error it receives on an auto-turn permission stream to standard error with
 * printStackTrace.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

object AutoTurnPermissionErrorConsumer: Consumer<Throwable> {

    override fun accept(error: Throwable) {
        error.printStackTrace()
    }

}
