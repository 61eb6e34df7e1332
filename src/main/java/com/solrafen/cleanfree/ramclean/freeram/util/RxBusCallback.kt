/*
 * Callback pair for an RxBus subscription: each event, or its error.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

/** Receives the events (or the error) of an RxBus stream that RxBusUtil observes. */
interface RxBusCallback<T> {
    fun onSuccess(t: T)

    fun onError(t: Throwable)
}
