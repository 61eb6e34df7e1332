package com.solrafen.cleanfree.ramclean.freeram.util.extension

/** A lazy value for the main thread only: no locking. */
fun <T> lazyInit(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
