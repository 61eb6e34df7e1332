/*
 * The two outcomes a log out reports to its caller: done or failed.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

/** The end of a log out. */
interface UserLogoutCallback {
    fun onLogoutDone()

    fun onLogoutError()
}
