/*
 * Shows the CPU temperature with a normal or high state and header colour, and lists running apps
 * through the inherited loadRunningApps. Pressing the action button stops the selected apps. The
 * adapter and showResult come from RunningAppsScanAct; this screen sets only the texts, the header
 * and the button's work.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.cpu

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.skyunion.android.base.utils.CommonUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.speed.RunningAppsScanAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.CommonLinearManager
import com.solrafen.cleanfree.ramclean.freeram.data.PhoneStatusManager
import com.solrafen.cleanfree.ramclean.freeram.util.formatTemperature
import com.solrafen.cleanfree.ramclean.freeram.util.getCpuWarmTemp
import com.solrafen.cleanfree.ramclean.freeram.util.stopApps
import kotlinx.android.synthetic.main.activity_boost_scan_and_list.*

/**
 * CPU cooler: the CPU temperature (hot above the configured warm limit) and the running apps that
 * heat it; Cool down stops them all and tells how many.
 */
class SolraFenCPUScanAndListAct : RunningAppsScanAct(false) {
    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.CPU_Cooling)
        rv_apps.layoutManager = CommonLinearManager(this)
        rv_apps.adapter = adapter
        btn_action.setText(R.string.CPU_Cool_Down)
    }

    override fun initData() {
        val temperature = PhoneStatusManager.cpuTemperature
        // A strict test: a reading equal to the warm limit still shows as normal.
        val hot = temperature > getCpuWarmTemp()
        tv_value.text = formatTemperature(temperature.toFloat())
        tv_state.setText(if (hot) R.string.CPU_State_High else R.string.CPU_State_Normal)
        // The header takes the high colour only when hot, and the low one otherwise.
        vg_header.setBackgroundColor(ContextCompat.getColor(this,
            if (hot) R.color.accelarate_detail_high_start else R.color.accelarate_detail_low_start))
        loadRunningApps(getString(R.string.CPU_State_Normal), R.string.CPU_Found_Amount)
    }

    override fun initListener() {
        btn_action.setOnClickListener {
            // Repeat taps within the fast-click window are dropped before any event is tracked.
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("CPU_CoolDown_Click")
            // Only the packages selected in the adapter are stopped, and their count fills the
            // CPU_Cooled message. With none selected, it reports zero.
            val heating = adapter.selectedPackages()
            stopApps(this, heating)
            showResult(getString(R.string.CPU_Cooled, heating.size))
        }
    }
}
