package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.blankj.utilcode.util.PermissionUtils
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog

//openStoreDialog
class MoreFragmentOpenStoreDialog1 : CommonDialog.OnBtnCallBack {
    override fun onConfirmClick(integer: Int?) {
        PermissionUtils.a()
    }

    /**
     * Cancelling does nothing; only confirm acts.
     */
    override fun onCancelClick(integer: Int?) {

    }
}
