/*
 * Implements CleanPermissionHelper.OnUserCheckCallback with both onUserChecked and onCancel doing
 * nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.util.CleanPermissionHelper

class ProcessJumpCallback(): CleanPermissionHelper.OnUserCheckCallback {

    override fun onUserChecked(allow: Boolean) {
    }

    override fun onCancel() {

    }

}
