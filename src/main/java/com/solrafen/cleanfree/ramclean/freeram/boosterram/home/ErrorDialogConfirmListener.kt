package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.skyunion.android.base.common.dialog.CommonDialog

object ErrorDialogConfirmListener: CommonDialog.ConfirmListener {

    /**
     * Confirming only calls PermissionUtils.launchAppDetailsSettings; the clicked view is not used.
     */
    override fun onConfirm(v: View?) {
        PermissionUtils.launchAppDetailsSettings()
    }

}
