/*
 * Lists the apps from getUnknownSourceApps in a BaseQuickAdapter. The uninstall button is each
 * row's only clickable child, and its click starts uninstallApp for that row's package.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.security

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.getUnknownSourceApps
import com.solrafen.cleanfree.ramclean.freeram.util.uninstallApp

/** The apps installed from outside the app store, each with its uninstall button. */
class SolraFenRiskListAct : BaseActivity() {
    private val adapter = RiskAppAdapter()

    override fun getLayoutId(): Int = R.layout.activity_risk_list

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.Safety_AppSource)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        // Child clicks come only from btn_uninstall, registered in convert, so no view id check is
        // needed.
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.getItem(position)?.let { uninstallApp(this, it.packageName, REQUEST_UNINSTALL) }
        }
    }

    /** Reloaded on return, so an uninstalled app leaves the list. */
    override fun onResume() {
        super.onResume()
        // The lookup runs on the main thread at every resume.
        val apps = getUnknownSourceApps(this)
        // setNewData receives a mutable copy of the result.
        adapter.setNewData(apps.toMutableList())
        findViewById<View>(R.id.tv_empty).visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
    }

    private class RiskAppAdapter : BaseQuickAdapter<ApplicationInfo, BaseViewHolder>(R.layout.item_risk_app) {
        override fun convert(helper: BaseViewHolder, item: ApplicationInfo) {
            // The icon and label are loaded from the PackageManager at every bind.
            val pm = helper.itemView.context.packageManager
            helper.setImageDrawable(R.id.iv_icon, item.loadIcon(pm))
            helper.setText(R.id.tv_title, item.loadLabel(pm))
            helper.addOnClickListener(R.id.btn_uninstall)
        }
    }

    companion object {
        /**
         * The request code is handed to uninstallApp; onResume, not a result callback, refreshes
         * the list.
         */
        private const val REQUEST_UNINSTALL = 1003
    }
}
