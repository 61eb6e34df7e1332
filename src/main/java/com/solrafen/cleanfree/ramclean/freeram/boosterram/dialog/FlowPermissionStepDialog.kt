/*
 * Progress dialog for two permissions: it shows each as on or off, with the count still to grant.
 * The setters may be called from any thread. They store the state, under a lock for the map, and
 * post a redraw to the view's thread. Calls made before a view exists are kept and shown by
 * initView.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The two permissions data usage needs, each shown granted or not, and how many are left. Keys:
 * "PERMISSION_STAS" (usage access), "PERMISSION_PHONE_STATE". The state may be set from any thread.
 */
class FlowPermissionStepDialog : HomeTipDialog() {
    /**
     * Shared across threads, so every read and write holds its lock; a key never set counts as not
     * granted.
     */
    private val granted = HashMap<String, Boolean>()
    /**
     * Shown as is; 2 until setRemainingCount is called.
     */
    private var remaining = 2

    fun setStepGranted(key: String) = setStep(key, true)

    fun setStepDenied(key: String) = setStep(key, false)

    fun setRemainingCount(count: Int) {
        remaining = count
        // With no view yet nothing is posted; initView shows the stored value.
        view?.post { update() }
    }

    private fun setStep(key: String, isGranted: Boolean) {
        synchronized(granted) { granted[key] = isGranted }
        view?.post { update() }
    }

    override fun initView(view: View) {
        titleText = getString(R.string.home_flow_permission_title)
        update()
    }

    private fun update() {
        // A posted update can arrive after the dialog is gone, and then it does nothing.
        if (!isAdded) return
        fun mark(key: String) = getString(if (synchronized(granted) { granted[key] } == true) R.string.home_step_on else R.string.home_step_off)
        // With usage access granted, phone state not, and 1 left, the format gets (on text, off
        // text, 1).
        contentText = getString(R.string.home_flow_steps, mark("PERMISSION_STAS"), mark("PERMISSION_PHONE_STATE"), remaining)
        bind()
    }
}
