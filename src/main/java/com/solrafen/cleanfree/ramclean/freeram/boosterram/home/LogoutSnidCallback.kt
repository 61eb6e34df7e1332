/*
 * Implements GetSnidCallback without reading the snid value; only its arrival matters.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.util.GetSnidCallback
import com.solrafen.cleanfree.ramclean.freeram.util.refreshNetData

class LogoutSnidCallback : GetSnidCallback {
    override fun onSnidReceived(snid: String?) {
        // Reloads network data once a new snid arrives; a failed request does nothing.
        refreshNetData()
    }

    override fun onSnidFailed() {

    }
}
