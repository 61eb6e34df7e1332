/*
 * A callback pair for a snid request: one success with a value that may be null, and one failure.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

/** Told how a snid request ended. */
interface GetSnidCallback {
    fun onSnidReceived(snid: String?)

    fun onSnidFailed()
}
