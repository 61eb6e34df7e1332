package com.solrafen.cleanfree.ramclean.freeram.util

import com.ralrobex.phonebooster.control.Monitor

/** The app's own ad rules over the ad SDK. */
object ADCustomUtil {
    /** An exit ad needs a loaded ad list, and the user must not be VIP. */
    @JvmStatic
    fun canShowExitAd(): Boolean = !isVip() && !Monitor.listAdObject.isNullOrEmpty()

    /** 0 when ads may show, 1 for a VIP user, who sees none. */
    @JvmStatic
    fun getState(): Int = if (isVip()) 1 else 0
}
