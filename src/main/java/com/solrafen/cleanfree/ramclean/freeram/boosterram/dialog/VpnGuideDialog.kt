/*
 * Information-only dialog whose single button closes it. Nothing is reported back to the caller.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/** Tells a VIP user that the VPN comes with SVIP. */
class VpnGuideDialog : BaseDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_vpn_guide

    override fun initListener() {
        requireView().findViewById<View>(R.id.btn_vpn_guide_ok).setOnClickListener { dismissAllowingStateLoss() }
    }
}
