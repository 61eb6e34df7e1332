/*
 * Builds one scan of all installed apps against the sensitive permission list and the stored
 * competition list off the main thread, then renders it on the main thread. scan fills a per-group
 * count array and a list of the apps that matter. showScan turns each non-zero count into a
 * tappable group row and hands the app list to the adapter. loadData runs the two in order, and
 * bindToLifecycle drops the result if the screen is gone. A failure is only logged, which leaves
 * the screen empty.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.permission

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.DangerousPermissionsAdapter
import com.solrafen.cleanfree.ramclean.freeram.constants.PERMISSION_INDEX_AUTO_START
import com.solrafen.cleanfree.ramclean.freeram.constants.SENSITIVE_PERMISSIONS
import com.solrafen.cleanfree.ramclean.freeram.data.DangerousPermissionsApp
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.CompetitionListModel
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.solrafen.cleanfree.ramclean.freeram.util.checkPackagePermission
import com.solrafen.cleanfree.ramclean.freeram.util.getPermissionTitle
import com.skyunion.android.base.utils.ConvertUtils
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.SPHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sensitive permissions: for each permission, how many apps hold it (a tap lists them), and the
 * apps that hold any, most first (a tap opens the app's detail). Apps of the dangerous-app list
 * form one more group.
 */
class SolraFenDangerousPermissionsAct : BaseActivity() {
    private val adapter = DangerousPermissionsAdapter()

    /**
     * Carries scan's result from the IO thread to showScan; groupCounts is indexed the same way as
     * the group titles that getPermissionTitle gives.
     */
    private class Scan(val groupCounts: IntArray, val apps: List<DangerousPermissionsApp>)

    override fun getLayoutId(): Int = R.layout.activity_dangerous_permissions

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.SensitivePermissions_Title)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, app, _ ->
            startActivity(Intent(this, SolraFenAppDetailAct::class.java)
                .putExtra("DangerousPermissionsApp", app)
                .putExtra("dangerous_permissions_app_from", "from_sort_by_app"))
        }
    }

    override fun loadData() {
        Observable.fromCallable { scan() }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showScan(it) }, { L.error(it.message) })
    }

    private fun scan(): Scan {
        // If no list is stored, no app is treated as a competition app.
        val competition = SPHelper.getInstance().getObject("competition_list", CompetitionListModel::class.java)?.data ?: emptyList<String>()
        // Permission indices and the PERMISSION_INDEX_AUTO_START slot share this array: each held
        // permission adds one at its own index, and each competition app adds one at the last
        // slot.
        val counts = IntArray(PERMISSION_INDEX_AUTO_START + 1)
        val apps = ArrayList<DangerousPermissionsApp>()
        for (info in AppInstallReceiver.getInstalledApps()) {
            val held = SENSITIVE_PERMISSIONS.indices.filter { checkPackagePermission(this, SENSITIVE_PERMISSIONS[it], info.packageName) }
            held.forEach { counts[it]++ }
            val isCompetition = competition.contains(info.packageName)
            if (isCompetition) counts[PERMISSION_INDEX_AUTO_START]++
            if (held.isEmpty() && !isCompetition) continue
            val icon = ConvertUtils.drawableToBytes(AppInstallReceiver.getAppIcon(info.packageName), Bitmap.CompressFormat.PNG)
            apps.add(DangerousPermissionsApp(info.appName, icon, held.size, isCompetition).apply { packageName = info.packageName })
        }
        // A competition app ranks one higher: two permissions plus the list scores 3, ahead of an
        // app with two only. The sort is stable, so ties keep the installed-app order.
        apps.sortByDescending { if (it.isCompetition) it.count + 1 else it.count }
        return Scan(counts, apps)
    }

    private fun showScan(scan: Scan) {
        val groups = findViewById<LinearLayout>(R.id.ll_permission_groups)
        // Old rows are removed first, so running showScan again does not stack duplicate groups.
        groups.removeAllViews()
        scan.groupCounts.forEachIndexed { index, count ->
            if (count == 0) return@forEachIndexed
            val row = LayoutInflater.from(this).inflate(R.layout.item_permission_group, groups, false)
            row.findViewById<TextView>(R.id.tv_group_title).text = getPermissionTitle(index, false)
            row.findViewById<TextView>(R.id.tv_group_count).text = getString(R.string.SensitivePermissions_AppCount, count)
            row.setOnClickListener {
                // The group's index is the permission_mode that the list screen opens with.
                startActivity(Intent(this, SolraFenAutoStartListAct::class.java).putExtra("permission_mode", index))
            }
            groups.addView(row)
        }
        adapter.clear()
        adapter.addAll(scan.apps)
        findViewById<View>(R.id.tv_empty).visibility = if (scan.apps.isEmpty()) View.VISIBLE else View.GONE
    }
}
