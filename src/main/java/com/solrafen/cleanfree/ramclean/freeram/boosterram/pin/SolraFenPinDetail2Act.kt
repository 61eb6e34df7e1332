/*
 * Reads the optimised count from the starting intent and the battery level from PhoneStatusManager
 * once, when the view is set up, so neither value updates while the screen is open.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.pin

import android.os.Bundle
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.PhoneStatusManager
import kotlinx.android.synthetic.main.activity_pin_detail.*

/**
 * Power saving's outcome: the battery level, and how many apps the optimisation stopped
 * (EXTRA_OPTIMIZED_COUNT), or that no app drains the battery.
 */
class SolraFenPinDetail2Act : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_pin_detail

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.PowerSaving)
        tv_battery_level.text = getString(R.string.PowerSaving_Battery_Level, PhoneStatusManager.batteryPercent)
        // A missing extra reads as 0, the same as an optimisation that stopped nothing, and both
        // show the nothing-to-do text.
        val optimized = intent.getIntExtra(EXTRA_OPTIMIZED_COUNT, 0)
        tv_detail.text = if (optimized > 0) {
            getString(R.string.PowerSaving_Detail_Optimized, optimized)
        } else {
            getString(R.string.PowerSaving_Detail_Nothing)
        }
    }

    companion object {
        /**
         * SolraFenPinOptimizAct writes the number of apps it stopped under this key.
         */
        const val EXTRA_OPTIMIZED_COUNT = "optimized_count"
    }
}
