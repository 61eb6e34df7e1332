/*
 * One-button tip built on HomeTipDialog. Title and content can be given as resource ids, resolved
 * in initView, or the content as a string; confirm dismisses the dialog and then calls the
 * callback.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

/** A tip with one button. */
class CommonTipDialog : HomeTipDialog() {
    interface OnBtnCallBack {
        fun onConfirmClick()
    }

    private var titleRes = 0
    private var contentRes = 0
    private var callBack: OnBtnCallBack? = null

    fun setContent(content: String?) {
        // Setting a string clears any content resource, so initView does not overwrite it; a later
        // setContentRes wins again.
        contentText = content
        contentRes = 0
    }

    fun setTitleRes(titleRes: Int) {
        this.titleRes = titleRes
    }

    fun setContentRes(contentRes: Int) {
        this.contentRes = contentRes
    }

    fun setOnBtnCallBack(callBack: OnBtnCallBack?) {
        this.callBack = callBack
    }

    override fun initView(view: android.view.View) {
        // 0 means no resource, leaving whatever text is already set.
        if (titleRes != 0) titleText = getString(titleRes)
        if (contentRes != 0) contentText = getString(contentRes)
        super.initView(view)
    }

    override fun onConfirm() {
        dismissAllowingStateLoss()
        callBack?.onConfirmClick()
    }
}
