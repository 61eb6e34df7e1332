/*
 * Logs the message of each error it receives through L.error, for use as an RxJava error handler.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scleanreport

import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

internal object ThrowableLogConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        L.error(t.message)
    }
}
