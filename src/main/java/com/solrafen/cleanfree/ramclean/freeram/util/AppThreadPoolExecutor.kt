/*
 * Holds one fixed-size pool, made lazily, that the app's background tasks share. prepare makes the
 * pool if none exists or the old one was shut down; execute calls prepare first, so it works even
 * when nothing prepared the pool before.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The app's pool for background work, made at the home screen's start. */
object AppThreadPoolExecutor {
    private var executor: ExecutorService? = null

    @JvmStatic
    fun prepare() {
        if (executor == null || executor!!.isShutdown) {
            // At least two threads, even on a one-core device; a pool that was shut down is
            // replaced by a new one.
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors().coerceAtLeast(2))
        }
    }

    /** Warms the pool's threads. */
    @JvmStatic
    fun start() {
        executor?.execute { }
    }

    @JvmStatic
    fun execute(task: Runnable) {
        prepare()
        executor!!.execute(task)
    }
}
