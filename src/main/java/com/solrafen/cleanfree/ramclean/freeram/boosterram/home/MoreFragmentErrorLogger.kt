/*
 * Provides an RxJava error consumer that logs a throwable's message through L.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

internal val MoreFragmentErrorLogger = Consumer<Throwable> { throwable ->
    L.log(throwable.message)
}
