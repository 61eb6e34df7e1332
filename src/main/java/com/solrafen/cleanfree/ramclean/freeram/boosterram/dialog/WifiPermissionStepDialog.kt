/*
 * Step dialog for the Wi-Fi protection's permissions. Its setters post their view changes to the
 * view's queue, so they work from any thread but only while a view exists. The request button
 * calls the listener and leaves the dialog up.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.TextView
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R

/**
 * The two permissions the Wi-Fi protection needs, each shown granted or not, with how many are
 * left; the button asks for the next one. The state may be set from any thread.
 */
class WifiPermissionStepDialog : BaseDialog() {
    private var requestClick: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_wifi_permission_step

    fun setRequestClick(listener: () -> Unit) {
        requestClick = listener
    }

    /** key: "PERMISSION_SERVICE" (usage access) or "PERMISSION_LOCATION". */
    fun setStepGranted(key: String) {
        setStep(key, true)
    }

    fun setStepDenied(key: String) {
        setStep(key, false)
    }

    fun setRemainingCount(count: Int) {
        // If there is no view, the count is dropped and not replayed later.
        view?.post {
            view?.findViewById<TextView>(R.id.tv_step_remaining)?.text = getString(R.string.wifi_permission_remaining, count)
        }
    }

    private fun setStep(key: String, granted: Boolean) {
        // Any key other than "PERMISSION_LOCATION", including "PERMISSION_SERVICE" or a misspelled
        // key, marks the usage row.
        val id = if (key == "PERMISSION_LOCATION") R.id.tv_step_location else R.id.tv_step_usage
        view?.post {
            view?.findViewById<TextView>(id)?.isSelected = granted
        }
    }

    override fun initListener() {
        view?.findViewById<View>(R.id.btn_step_request)?.setOnClickListener { requestClick?.invoke() }
    }
}
