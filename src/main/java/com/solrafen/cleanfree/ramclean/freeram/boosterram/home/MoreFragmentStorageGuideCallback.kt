/*
 * Handles the buttons of a CommonDialog: confirming opens this app's system details settings page
 * through PermissionUtils, and cancelling does nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.blankj.utilcode.util.PermissionUtils
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog

class MoreFragmentStorageGuideCallback : CommonDialog.OnBtnCallBack {
    override fun onConfirm(integer: Int?) {
        PermissionUtils.launchAppDetailsSettings()
    }

    override fun onCancel(integer: Int?) {

    }
}
