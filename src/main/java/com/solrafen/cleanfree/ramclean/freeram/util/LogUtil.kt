/*
 * Passes a tagged log message straight to the base library's logger.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.skyunion.android.base.utils.L

object LogUtil {
    fun log(tag: String, message: String) {
        L.logWithTag(tag, message)
    }
}
