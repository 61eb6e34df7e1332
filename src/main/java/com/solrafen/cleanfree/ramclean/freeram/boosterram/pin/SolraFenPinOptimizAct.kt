/*
 * Walks the battery app list one app every STEP_MS on the main thread. stopNext shows and stops
 * one app, then reposts itself until the list is used up, and finishOptimizing hands over to the
 * detail screen. next is the shared cursor between runs. releaseResources and the isFinishing
 * check end the chain when the screen goes away.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.pin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.CloseALLAccelerate
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd
import com.solrafen.cleanfree.ramclean.freeram.util.stopApps
import kotlinx.android.synthetic.main.activity_pin_optimize.*
import org.greenrobot.eventbus.EventBus

/**
 * Power saving, optimising: stops the apps the scan chose (IntentModel's battery apps) one after
 * another, then shows the outcome on the detail screen; "need_insert_ad" adds an insert ad.
 */
class SolraFenPinOptimizAct : BaseActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private var apps: List<SolraFenPinScanAct.AppInfoDataSource> = emptyList()
    private var next = 0

    override fun getLayoutId(): Int = R.layout.activity_pin_optimize

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.PowerSaving)
    }

    override fun initData() {
        apps = IntentModel.getBatteryApps().orEmpty()
        // The shared list is cleared once taken, so a later getBatteryApps call does not hand the
        // same list out again.
        IntentModel.setBatteryApps(null)
        stopNext()
    }

    private fun stopNext() {
        if (isFinishing) {
            return
        }
        // An empty list finishes at once. With three apps, the stops run at 0, 300 and 600 ms and
        // the detail screen opens at 900 ms.
        if (next == apps.size) {
            finishOptimizing()
            return
        }
        val app = apps[next++]
        iv_app_icon.setImageDrawable(AppInstallReceiver.getAppIcon(app.packageName))
        tv_app_name.text = getString(R.string.PowerSaving_Optimizing, app.appName)
        // next has already moved on, so the first app of three shows as 1/3.
        tv_progress.text = "$next/${apps.size}"
        // An app with no package name is shown but not stopped, yet it still counts in the number
        // passed to the detail screen.
        app.packageName?.let { stopApps(this, listOf(it)) }
        handler.postDelayed({ stopNext() }, STEP_MS)
    }

    private fun finishOptimizing() {
        SPHelper.getInstance().putBoolean("is_execute_battery_optimizing", false)
        EventBus.getDefault().post(CloseALLAccelerate())
        startActivity(Intent(this, SolraFenPinDetail2Act::class.java)
            .putExtra(SolraFenPinDetail2Act.EXTRA_OPTIMIZED_COUNT, apps.size))
        if (intent.getBooleanExtra("need_insert_ad", false)) {
            showInsertAd("PowerSave_Optimize_Insert", this)
        }
        finish()
    }

    override fun releaseResources() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val STEP_MS = 300L
    }
}
