/*
 * Accepts errors from a usage-permission stream and discards them, including null.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

object UsagePermissionErrorConsumer: Consumer<Throwable> {

    override fun accept(error: Throwable?) {
    }

}
