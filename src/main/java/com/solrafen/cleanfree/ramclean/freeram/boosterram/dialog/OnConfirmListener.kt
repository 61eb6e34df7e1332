/*
 * Callback that WifiDeviceInfoDialog uses to hand back the trimmed nickname on confirm.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

/** The device dialog's answer: the nickname typed (empty for none). */
interface OnConfirmListener {
    fun onConfirm(nickName: String)
}
