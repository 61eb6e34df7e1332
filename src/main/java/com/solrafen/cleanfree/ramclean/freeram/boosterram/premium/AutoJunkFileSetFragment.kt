/*
 * Binds the switch and interval group to AutoJunkCleaner's stored settings and to
 * AutoTaskReceiver's alarm. onResume writes the saved state into the widgets while showingSaved is
 * set, so the listeners ignore it. A change the user makes must pass the VIP and storage checks
 * before applySwitch saves it and schedules or cancels the alarm. A storage grant comes back
 * through handleGrantedPermissions.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.core.app.ActivityCompat
import com.android.skyunion.baseui.BaseFragment
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.isVip

/**
 * Auto junk clean settings: the switch (VIP only; storage access is asked first) and how often it
 * cleans. Turning it on schedules the clean; a non-VIP user is sent to the subscription page.
 */
class AutoJunkFileSetFragment : BaseFragment() {
    private var switchView: CompoundButton? = null
    private var intervalGroup: RadioGroup? = null
    /** Set while the saved settings are being shown, so that is not taken as the user's choice. */
    private var showingSaved = false

    override fun getLayoutId(): Int = R.layout.fragment_auto_junk_set

    override fun initView(view: View, savedInstanceState: Bundle?) {
        switchView = view.findViewById(R.id.sw_auto_clean)
        intervalGroup = view.findViewById(R.id.rg_interval)
    }

    override fun initListener() {
        switchView?.setOnCheckedChangeListener { button, checked ->
            if (showingSaved) {
                return@setOnCheckedChangeListener
            } else if (checked && !isVip()) {
                // Setting the switch back off calls this listener again with checked false, which
                // saves the switch as off and cancels the alarm.
                button.isChecked = false
                PremiumSolraFenActivity.start(requireActivity())
            } else if (checked && !PermissionsHelper.hasPermissions(requireContext(), STORAGE)) {
                button.isChecked = false
                // The switch stays off until handleGrantedPermissions turns it on after the grant.
                ActivityCompat.requestPermissions(requireActivity(), STORAGE, REQUEST_STORAGE)
            } else {
                applySwitch(checked)
            }
        }
        intervalGroup?.setOnCheckedChangeListener { _, _ ->
            if (showingSaved) return@setOnCheckedChangeListener
            // Saved even while the switch is off, so the choice applies when the switch is next
            // turned on.
            SPHelper.getInstance().putInt(AutoJunkCleaner.KEY_INTERVAL, intervalDays())
            // Scheduling again with the same action replaces the running alarm with one at the new
            // interval.
            if (switchView?.isChecked == true) applySwitch(true)
        }
    }

    /** The storage request of the switch was granted: the clean is turned on. */
    fun handleGrantedPermissions(requestCode: Int, grantPermissions: List<String>) {
        // isAdded guards against a grant that arrives after the fragment has left its activity.
        if (requestCode == REQUEST_STORAGE && isVip() && isAdded) {
            // Turned on while showingSaved is set so the listener skips its checks; applySwitch
            // then saves and schedules once.
            showingSaved = true
            switchView?.isChecked = true
            showingSaved = false
            applySwitch(true)
        }
    }

    /** Shows the saved settings; the switch is off for a user who is not VIP. */
    override fun onResume() {
        super.onResume()
        if (view == null) return
        showingSaved = true
        switchView?.isChecked = isVip() && SPHelper.getInstance().getBoolean(AutoJunkCleaner.KEY_SWITCH, false)
        // A stored value other than 3 or 7, or none, shows the 1-day button. A stored 5, for
        // example, shows 1 day but is kept until the user picks again.
        intervalGroup?.check(when (SPHelper.getInstance().getInt(AutoJunkCleaner.KEY_INTERVAL, 1)) {
            3 -> R.id.rb_interval_3
            7 -> R.id.rb_interval_7
            else -> R.id.rb_interval_1
        })
        showingSaved = false
    }

    /**
     * Read back from the checked button, so it matches what onResume shows; no checked button
     * gives 1.
     */
    private fun intervalDays(): Int = when (intervalGroup?.checkedRadioButtonId) {
        R.id.rb_interval_3 -> 3
        R.id.rb_interval_7 -> 7
        else -> 1
    }

    private fun applySwitch(enabled: Boolean) {
        SPHelper.getInstance().putBoolean(AutoJunkCleaner.KEY_SWITCH, enabled)
        if (enabled) {
            AutoTaskReceiver.schedule(requireContext(), AutoTaskReceiver.ACTION_AUTO_CLEAN, intervalDays())
        } else {
            AutoTaskReceiver.cancel(requireContext(), AutoTaskReceiver.ACTION_AUTO_CLEAN)
        }
    }

    companion object {
        private const val REQUEST_STORAGE = 301
        private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
