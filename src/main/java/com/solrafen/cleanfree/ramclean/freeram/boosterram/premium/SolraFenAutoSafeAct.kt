/*
 * Lets a VIP user switch a daily automatic safety check of installed apps on or off and shows the
 * last result. The switch state is stored under AutoSafeChecker.KEY_SWITCH, and AutoTaskReceiver
 * schedules or cancels the daily task. showState reapplies the stored state on every resume and
 * VIP change. It raises showingSaved so the listener ignores that programmatic change.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.TimeUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.isVip

/**
 * Auto safety check (VIP): a daily check of the installed apps, on or off, and the last result.
 * A user who is not VIP sees the upgrade button; turning the check on leads to the subscription page.
 */
class SolraFenAutoSafeAct : BasePayActivity() {
    /**
     * True only while showState writes the saved value, so that write neither stores nor
     * reschedules anything.
     */
    private var showingSaved = false

    override fun getLayoutId(): Int = R.layout.activity_auto_safe

    override fun initView() {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.Subscribe_AutoSafe)
    }

    override fun initListener() {
        findViewById<CompoundButton>(R.id.sw_auto_safe).setOnCheckedChangeListener { button, checked ->
            if (showingSaved) {
                return@setOnCheckedChangeListener
            } else if (checked && !isVip()) {
                // Unchecking re-fires this listener with false, which stores false and cancels the
                // task before the subscription page opens.
                button.isChecked = false
                PremiumSolraFenActivity.start(this)
                return@setOnCheckedChangeListener
            }
            SPHelper.getInstance().putBoolean(AutoSafeChecker.KEY_SWITCH, checked)
            if (checked) {
                AutoTaskReceiver.schedule(this, AutoTaskReceiver.ACTION_AUTO_SAFE, AutoSafeChecker.INTERVAL_DAYS)
            } else {
                AutoTaskReceiver.cancel(this, AutoTaskReceiver.ACTION_AUTO_SAFE)
            }
        }
        findViewById<View>(R.id.tv_vip).setOnClickListener {
            trackEvent("AutoCheck_BottomVip_Click")
            PremiumSolraFenActivity.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
        showState()
    }

    override fun onVipStateChanged() {
        showState()
    }

    private fun showState() {
        val vip = isVip()
        showingSaved = true
        // Shows on only for a VIP with the switch saved on; a non-VIP always sees it off.
        findViewById<CompoundButton>(R.id.sw_auto_safe).isChecked = vip && SPHelper.getInstance().getBoolean(AutoSafeChecker.KEY_SWITCH, false)
        showingSaved = false
        findViewById<View>(R.id.tv_vip).visibility = if (vip) View.GONE else View.VISIBLE
        val result = AutoSafeChecker.lastResult()
        findViewById<TextView>(R.id.tv_auto_safe_result).text = if (result == null) {
            getString(R.string.auto_safe_no_check)
        } else {
            // The summary line gives the time, the number checked and the risky count, followed by
            // one line per risky entry.
            getString(R.string.auto_safe_result, TimeUtil.formatDate(result.time), result.checked, result.risky.size) +
                result.risky.joinToString("") { "\n$it" }
        }
    }
}
