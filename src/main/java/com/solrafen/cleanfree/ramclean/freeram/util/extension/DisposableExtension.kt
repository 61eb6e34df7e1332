/*
 * Ties an RxJava Disposable to a CompositeDisposable, so one clear or dispose ends them all
 * together.
 */
package com.solrafen.cleanfree.ramclean.freeram.util.extension

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Adds the subscription to the composite, to be cleared with it. */
fun Disposable.addTo(disposables: CompositeDisposable): Disposable {
    disposables.add(this)
    // Returning the receiver keeps the call chainable, as in subscribe(...).addTo(disposables).
    return this
}
