/*
 * Gives the logout tip dialog a button callback with an empty confirm, since MoreFragment has
 * already run logout before the tip is shown.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonTipDialog

class MoreFragmentLogoutTipCallback : CommonTipDialog.OnBtnCallBack {
    /**
     * Confirming takes no further action here.
     */
    override fun onConfirmClick() {

    }
}
