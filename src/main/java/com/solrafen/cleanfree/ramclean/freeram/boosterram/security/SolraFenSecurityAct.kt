/*
 * Runs getUnignoredSecurities off the main thread on every resume and shows the risks in a
 * BaseQuickAdapter. Each row's fix and ignore buttons are handled in initListener. Ignore records
 * the risk and drops its row; fix dispatches on the risk type. Only fixes finished in place remove
 * their row themselves; the others send the user to settings or another screen and rely on the
 * next resume's scan. showSummary recounts the adapter's data after every change.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.security

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.permission.SolraFenAutoStartListAct
import com.solrafen.cleanfree.ramclean.freeram.data.Security
import com.solrafen.cleanfree.ramclean.freeram.kaspersky.ScanEngineUtils
import com.solrafen.cleanfree.ramclean.freeram.util.ClipboardHelper
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.getUnignoredSecurities
import com.solrafen.cleanfree.ramclean.freeram.util.ignoreRisk
import com.solrafen.cleanfree.ramclean.freeram.util.uninstallApp
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.PermissionsHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Security scan of the apps, files and settings of the phone: each risk found can be fixed or
 * ignored (it then goes to the ignore list). The scan runs again each time the page comes back.
 */
class SolraFenSecurityAct : BaseActivity() {
    private val adapter = RiskAdapter()

    override fun getLayoutId(): Int = R.layout.activity_security

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.Safety_Title)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        // Only btn_fix and btn_ignore are registered as clickable, so any id other than ignore is
        // the fix button.
        adapter.setOnItemChildClickListener { _, view, position ->
            val risk = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.btn_ignore) {
                trackEvent("Safety_Risk_Ignore_Click")
                // The risk is stored as ignored before its row goes, so the next scan leaves it
                // out.
                ignoreRisk(risk)
                removeRisk(risk)
            } else {
                fix(risk)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        scan()
    }

    private fun scan() {
        // fromCallable runs the scan on the io scheduler once subscribed and delivers the result
        // on the main thread. An error is only logged, which leaves the old list shown.
        Observable.fromCallable { getUnignoredSecurities(this) }
            .compose(bindToLifecycle<List<Security>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.setNewData(it.toMutableList())
                showSummary()
            }, { L.error(it.message) })
    }

    private fun fix(risk: Security) {
        // Types follow RISK_TYPES; a type with no branch here, such as 2, does nothing.
        when (risk.type) {
            1 -> {
                // Clearing the clipboard fixes the risk at once, so its row is removed now.
                ClipboardHelper.getInstance(this)?.clearClipboard()
                removeRisk(risk)
            }
            3 -> PermissionsHelper.openDeveloperOptions(this)
            // Without usage-stats access the user is sent to grant it; with that access, the
            // coarse location permission is requested instead.
            4 -> if (!PermissionsHelper.hasUsageStatsPermission(this)) {
                PermissionsHelper.requestUsageStatsPermission(this)
            } else {
                PermissionsHelper.requestPermissions(this, this, Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            5 -> startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            // Type 6 is not fixed here: a tip is shown and the row is removed from the current
            // list.
            6 -> {
                ToastUtils.show(R.string.Safety_OverTips)
                removeRisk(risk)
            }
            14 -> startActivity(Intent(this, SolraFenRiskListAct::class.java))
            15 -> startActivity(Intent(this, SolraFenAutoStartListAct::class.java))
            // No row is removed here; the row stays until the next onResume scan.
            17 -> risk.threatInfo?.packageName?.let { uninstallApp(this, it, REQUEST_UNINSTALL) }
            // The row goes only when the deletion succeeded; on failure a toast shows and the risk
            // stays listed.
            18 -> if (ScanEngineUtils.deleteThreatFile(risk.threatInfo)) {
                ToastUtils.show(R.string.virus_deleted_txt)
                removeRisk(risk)
            } else {
                ToastUtils.show(R.string.virus_delete_fail_txt)
            }
        }
    }

    private fun removeRisk(risk: Security) {
        // indexOf finds the row by equals. A risk that is not found leaves the data untouched, but
        // the summary is still refreshed.
        val index = adapter.data.indexOf(risk)
        if (index >= 0) {
            adapter.data.removeAt(index)
            adapter.notifyDataSetChanged()
        }
        showSummary()
    }

    private fun showSummary() {
        val count = adapter.data.size
        findViewById<TextView>(R.id.tv_scan_result).text =
            if (count == 0) getString(R.string.Safety_NoRisk) else getString(R.string.Safety_RiskFound, count)
    }

    private class RiskAdapter : BaseQuickAdapter<Security, BaseViewHolder>(R.layout.item_security_risk) {
        override fun convert(helper: BaseViewHolder, item: Security) {
            val context = helper.itemView.context
            // RISK_TYPES, RISK_TITLES and RISK_DESCRIPTIONS are parallel, so the three must keep
            // the same order and length. Type 14 sits at index 6, which gives Safety_AppSource and
            // its description.
            val index = RISK_TYPES.indexOf(item.type)
            // A threat's package name, or else its file path, replaces the generic description.
            val name = item.threatInfo?.packageName ?: item.threatInfo?.fileFullPath
            helper.setText(R.id.tv_risk_title, context.getString(RISK_TITLES[index]))
            helper.setText(R.id.tv_risk_desc, name ?: context.getString(RISK_DESCRIPTIONS[index]))
            // Rows of type 2 show only the ignore button.
            helper.setVisible(R.id.btn_fix, item.type != 2)
            helper.addOnClickListener(R.id.btn_fix, R.id.btn_ignore)
        }
    }

    companion object {
        /**
         * The request code is handed to uninstallApp for type 17 threats.
         */
        private const val REQUEST_UNINSTALL = 1002
        private val RISK_TYPES = listOf(1, 2, 3, 4, 5, 6, 14, 15, 17, 18)
        private val RISK_TITLES = intArrayOf(
            R.string.Safety_Clipboard, R.string.Safety_Root, R.string.Safety_Usb, R.string.Safety_WifiProtect,
            R.string.Safety_WifiPassword, R.string.Safety_Battery, R.string.Safety_AppSource,
            R.string.Safety_DangerousApps, R.string.Safety_VirusApp, R.string.Safety_VirusFile
        )
        private val RISK_DESCRIPTIONS = intArrayOf(
            R.string.Safety_Clipboard_Desc, R.string.Safety_Root_Desc, R.string.Safety_Usb_Desc,
            R.string.Safety_WifiProtect_Desc, R.string.Safety_WifiPassword_Desc, R.string.Safety_Battery_Desc,
            R.string.Safety_AppSource_Desc, R.string.Safety_DangerousApps_Desc, R.string.Safety_VirusApp_Desc,
            R.string.Safety_VirusFile_Desc
        )
    }
}
