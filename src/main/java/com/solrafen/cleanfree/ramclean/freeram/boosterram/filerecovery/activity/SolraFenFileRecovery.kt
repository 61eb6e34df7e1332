package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.activity

import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R

/** File recovery (the data usage and file recovery issue makes its page); for now its titled page. */
class SolraFenFileRecovery : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_file_recovery

    override fun initView() {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.photo_reco_title)
    }
}
