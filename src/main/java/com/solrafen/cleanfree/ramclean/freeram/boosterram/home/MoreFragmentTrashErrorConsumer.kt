/*
 * Provides an RxJava error consumer that prints each throwable's stack trace.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import io.reactivex.functions.Consumer

internal val MoreFragmentTrashErrorConsumer = Consumer<Throwable> { e ->
    e.printStackTrace()
}
