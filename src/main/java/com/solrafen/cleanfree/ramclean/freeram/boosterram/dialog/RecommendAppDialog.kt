/*
 * Declares only a callback interface. The class holds no state or behaviour of its own.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

/** A recommended app; what its buttons do is up to its page. */
class RecommendAppDialog {
    interface OnBtnCallBack {
        fun onClickDismiss()

        fun onTryNow(url: String)
    }
}
