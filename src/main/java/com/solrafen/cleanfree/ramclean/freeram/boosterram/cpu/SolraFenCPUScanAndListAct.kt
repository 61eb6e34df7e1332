package com.solrafen.cleanfree.ramclean.freeram.boosterram.cpu

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.utils.CommonUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.speed.RunningAppsAdapter
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.CommonLinearManager
import com.solrafen.cleanfree.ramclean.freeram.data.PhoneStatusManager
import com.solrafen.cleanfree.ramclean.freeram.util.formatTemperature
import com.solrafen.cleanfree.ramclean.freeram.util.getCpuWarmTemp
import com.solrafen.cleanfree.ramclean.freeram.util.getRunningApps
import com.solrafen.cleanfree.ramclean.freeram.util.stopApps
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_boost_scan_and_list.*

/**
 * CPU cooler: the CPU temperature (hot above the configured warm limit) and the running apps that
 * heat it; Cool down stops them all and tells how many.
 */
class SolraFenCPUScanAndListAct : BaseActivity() {
    private val adapter = RunningAppsAdapter(false)

    override fun getLayoutId(): Int = R.layout.activity_boost_scan_and_list

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.CPU_Cooling)
        rv_apps.layoutManager = CommonLinearManager(this)
        rv_apps.adapter = adapter
        btn_action.setText(R.string.CPU_Cool_Down)
    }

    override fun initData() {
        val temperature = PhoneStatusManager.cpuTemperature
        val hot = temperature > getCpuWarmTemp()
        tv_value.text = formatTemperature(temperature.toFloat())
        tv_state.setText(if (hot) R.string.CPU_State_High else R.string.CPU_State_Normal)
        vg_header.setBackgroundColor(ContextCompat.getColor(this,
            if (hot) R.color.accelarate_detail_high_start else R.color.accelarate_detail_low_start))
        Observable.fromCallable { getRunningApps(applicationContext) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ apps ->
                if (apps.isEmpty()) {
                    showResult(getString(R.string.CPU_State_Normal))
                } else {
                    tv_found_amount.text = getString(R.string.CPU_Found_Amount, apps.size)
                    adapter.setApps(apps)
                }
            }, { it.printStackTrace() })
    }

    override fun initListener() {
        btn_action.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("CPU_CoolDown_Click")
            val heating = adapter.selectedPackages()
            stopApps(this, heating)
            showResult(getString(R.string.CPU_Cooled, heating.size))
        }
    }

    private fun showResult(text: String) {
        tv_found_amount.visibility = View.GONE
        rv_apps.visibility = View.GONE
        btn_action.visibility = View.GONE
        tv_result.visibility = View.VISIBLE
        tv_result.text = text
    }
}
