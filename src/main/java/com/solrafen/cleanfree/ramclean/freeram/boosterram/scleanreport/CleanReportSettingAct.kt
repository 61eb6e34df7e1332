/*
 * Binds one switch to a boolean preference: it is read once when the view is built and written on
 * every toggle.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scleanreport

import android.widget.CompoundButton
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.skyunion.android.base.utils.SPHelper

/** The usage report's settings: whether the app reminds the user of the report. */
class CleanReportSettingAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_report_setting

    override fun initView() {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.report_setting_title)
        val notify = findViewById<CompoundButton>(R.id.switchReportNotify)
        // Defaults to true, so reminders stay on until the user turns them off.
        notify.isChecked = SPHelper.getInstance().getBoolean(KEY_REPORT_NOTIFY, true)
        notify.setOnCheckedChangeListener { _, checked -> SPHelper.getInstance().putBoolean(KEY_REPORT_NOTIFY, checked) }
    }

    companion object {
        /**
         * Public, so other code reads and writes the same preference key.
         */
        const val KEY_REPORT_NOTIFY = "use_report_notify"
    }
}
