package com.solrafen.cleanfree.ramclean.freeram.boosterram.speed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.StorageUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.CommonAnimator
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.CommonLinearManager
import com.solrafen.cleanfree.ramclean.freeram.data.AccelerateManager
import com.solrafen.cleanfree.ramclean.freeram.util.getMemoryInfo
import com.solrafen.cleanfree.ramclean.freeram.util.stopApps
import kotlinx.android.synthetic.main.activity_boost_scan_and_list.*

/**
 * Phone boost: the memory in use and the running apps, all ticked; Boost stops the ticked ones and
 * shows the memory that came free. Within a few minutes of the last optimisation (or with nothing
 * running) the phone shows as boosted already.
 */
class SolraFenAccelerateScanAndList : RunningAppsScanAct(true) {
    private val handler = Handler(Looper.getMainLooper())

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.Home_PhoneBoost)
        rv_apps.layoutManager = CommonLinearManager(this)
        rv_apps.itemAnimator = CommonAnimator()
        rv_apps.adapter = adapter
        btn_action.setText(R.string.PhoneBoost_Boost)
        adapter.onSelectionChanged = { btn_action.isEnabled = adapter.selectedPackages().isNotEmpty() }
    }

    override fun initData() {
        val memory = getMemoryInfo(this)
        val used = if (memory.totalMem > 0) (memory.totalMem - memory.availMem) * 100 / memory.totalMem else 0
        tv_value.text = getString(R.string.PhoneBoost_Memory_Used, used.toInt())
        if (!AccelerateManager.isEnabled()) {
            showResult(getString(R.string.PhoneBoost_Already))
            return
        }
        loadRunningApps(getString(R.string.PhoneBoost_Already), R.string.PhoneBoost_Found_Amount)
    }

    override fun initListener() {
        btn_action.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("PhoneBoost_Boost_Click")
            btn_action.isEnabled = false
            AccelerateManager.onOptimizeStart()
            val availBefore = getMemoryInfo(this).availMem
            stopApps(this, adapter.selectedPackages())
            // Stopped processes hand their memory back over a moment: it is measured after it.
            handler.postDelayed({
                val freed = maxOf(0L, getMemoryInfo(this).availMem - availBefore)
                showResult(getString(R.string.PhoneBoost_Freed, StorageUtil.convertStorage(freed)))
            }, FREE_DELAY_MS)
        }
    }

    override fun releaseResources() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val FREE_DELAY_MS = 1500L
    }
}
