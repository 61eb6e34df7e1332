/*
 * Shows how many bytes each app received and sent over mobile and Wi-Fi since midnight or since
 * the start of the month. initData scans only when usage access is granted; otherwise it asks for
 * access and waits for onActivityResult. Each scan runs scanFlowApps on an io thread and hands the
 * list and its byte sum to onFlowAppsScanned on the main thread. The chosen period is the static
 * FlowTypeAdapter.flowTypeIndex, which is shared with the adapter that draws the tabs.
 * hasUsageAccess and scanFlowApps are open, so a subclass can change how the numbers are gathered.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.flow

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.StorageUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.FlowAppInfoAdapter
import com.solrafen.cleanfree.ramclean.freeram.adapter.FlowTypeAdapter
import com.solrafen.cleanfree.ramclean.freeram.data.FlowAppInfo
import com.solrafen.cleanfree.ramclean.freeram.data.FlowType
import com.solrafen.cleanfree.ramclean.freeram.util.ScanFlowMonitoringCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * Data usage: each app's mobile and Wi-Fi bytes today or this month, the most used first. The
 * numbers need usage access, which the page asks for first.
 */
open class SolraFenFlowMonitoringAct : BaseActivity(), ScanFlowMonitoringCallback {
    private val typeAdapter = FlowTypeAdapter()

    override fun getLayoutId(): Int = R.layout.activity_flow_monitoring

    override fun initView() {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.flow_title)
        // The index is static, so it is reset here; otherwise the page would open on whatever
        // period was chosen during an earlier visit.
        FlowTypeAdapter.flowTypeIndex = 0
        // Each FlowType's index is the value periodStart reads: 0 for today, 1 for this month.
        typeAdapter.addAll(listOf(FlowType(getString(R.string.flow_today), 0), FlowType(getString(R.string.flow_month), 1)))
        typeAdapter.setOnItemClickListener { _, item, _ ->
            FlowTypeAdapter.flowTypeIndex = item.index
            // Redraws every tab so the old choice loses its highlight, then scans again for the
            // new period.
            typeAdapter.notifyDataSetChanged()
            scan()
        }
        findViewById<RecyclerView>(R.id.rvFlowType).apply {
            layoutManager = LinearLayoutManager(this@SolraFenFlowMonitoringAct, RecyclerView.HORIZONTAL, false)
            adapter = typeAdapter
        }
        findViewById<RecyclerView>(R.id.rvFlowApp).layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        if (hasUsageAccess()) {
            scan()
        } else {
            // The answer comes back to onActivityResult under this request code.
            PermissionsHelper.requestUsageStatsPermission(this, REQUEST_USAGE_ACCESS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_USAGE_ACCESS) {
            // Without usage access there is nothing to show.
            if (hasUsageAccess()) scan() else finish()
        }
    }

    protected open fun hasUsageAccess(): Boolean = PermissionsHelper.hasUsageStatsPermission(this)

    private fun scan() {
        // The start is fixed when the scan is requested; the end is read when the io work runs.
        val start = periodStart(FlowTypeAdapter.flowTypeIndex)
        // Errors are only logged, which leaves the previous list on screen.
        Observable.fromCallable { scanFlowApps(start, System.currentTimeMillis()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({ apps -> onFlowAppsScanned(apps, apps.sumOf { it.totalBytes }) }, { L.error(it.message) })
    }

    /** Midnight today (index 0) or midnight on the first of this month (1). */
    private fun periodStart(index: Int): Long {
        // Example: at 15:42 on the 17th, index 0 gives 00:00 on the 17th and index 1 gives 00:00
        // on the 1st, both in the phone's time zone.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (index == 1) {
            calendar.set(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar.timeInMillis
    }

    /** The apps that used data between start and end, the most used first. */
    protected open fun scanFlowApps(start: Long, end: Long): ArrayList<FlowAppInfo> {
        val manager = getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
        val mobile = bytesByUid(manager, ConnectivityManager.TYPE_MOBILE, start, end)
        val wifi = bytesByUid(manager, ConnectivityManager.TYPE_WIFI, start, end)
        val apps = LinkedHashMap<String, FlowAppInfo>()
        // Both key collections are sets, so the union holds each uid once, even when that uid used
        // both networks.
        for (uid in mobile.keys + wifi.keys) {
            // Uids with no package are skipped. Uids whose first package is the same add into one
            // entry.
            val packageName = packageManager.getPackagesForUid(uid)?.firstOrNull() ?: continue
            // Example: a uid with 300 mobile bytes and 700 Wi-Fi bytes yields an entry with
            // mobileBytes 300 and wifiBytes 700.
            val app = apps.getOrPut(packageName) { FlowAppInfo(packageName, appName(packageName), 0, 0) }
            app.mobileBytes += mobile[uid] ?: 0L
            app.wifiBytes += wifi[uid] ?: 0L
        }
        // Apps whose totalBytes is zero are dropped before sorting.
        return ArrayList(apps.values.filter { it.totalBytes > 0 }.sortedByDescending { it.totalBytes })
    }

    /**
     * Falls back to the package name when the app's info or label cannot be read, for example
     * after the app was uninstalled.
     */
    protected fun appName(packageName: String): String = try {
        packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
    } catch (e: Exception) {
        packageName
    }

    private fun bytesByUid(manager: NetworkStatsManager, networkType: Int, start: Long, end: Long): Map<Int, Long> {
        val bytes = HashMap<Int, Long>()
        // querySummary can return several buckets for one uid, so their counts are added together.
        val stats = manager.querySummary(networkType, null, start, end) ?: return bytes
        val bucket = NetworkStats.Bucket()
        while (stats.hasNextBucket()) {
            // One Bucket object is reused, so its values are read before the next call overwrites
            // them.
            stats.getNextBucket(bucket)
            bytes[bucket.uid] = (bytes[bucket.uid] ?: 0L) + bucket.rxBytes + bucket.txBytes
        }
        // Releases the query's resources once all buckets are read.
        stats.close()
        return bytes
    }

    override fun onFlowAppsScanned(flowApps: ArrayList<FlowAppInfo>?, totalData: Long) {
        // A scan can finish after the user has left the page; nothing is drawn then.
        if (isFinishing) {
            return
        }
        val apps = flowApps ?: ArrayList()
        // allFlow is handed to the rows when they are built, so each scan gets its own adapter.
        val appAdapter = FlowAppInfoAdapter()
        appAdapter.setAllFlow(totalData)
        appAdapter.addAll(apps)
        findViewById<RecyclerView>(R.id.rvFlowApp).adapter = appAdapter
        findViewById<TextView>(R.id.tvFlowTotal).text = StorageUtil.convertStorage(totalData)
        // The count covers only the apps that passed the zero-byte filter.
        findViewById<TextView>(R.id.tvFlowAppCount).text = getString(R.string.DataMonitoring_AppItems, apps.size)
        findViewById<View>(R.id.tvFlowEmpty).visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The request code used both for the request and in onActivityResult; any other code is
         * ignored there.
         */
        const val REQUEST_USAGE_ACCESS = 10087
    }
}
