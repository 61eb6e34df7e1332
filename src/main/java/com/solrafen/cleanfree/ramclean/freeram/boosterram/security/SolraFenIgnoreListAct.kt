/*
 * Shows the security items the user chose to ignore and lets them either act on each risk or
 * restore it. The list is read on an IO thread on every resume and after returning from request
 * 1000; each read refills securityList and the adapter in full. Row clicks are dispatched by the
 * item's numeric type. Handling a risk may clear the clipboard, delete a file, start an uninstall
 * or open another screen, while restoring zeroes that type's stored ignore timestamp. Both paths
 * then drop the row through processSecurityItem. Type 4 needs both usage-stats and coarse-location
 * permission; when both are missing, a tip dialog leads to a step dialog that a one-second Timer
 * keeps updated.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.security

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.SecurityIgnoreAdapter
import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.SecurityIgnoreViewHolder
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.WifiPermissionStepDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.WifiPermissionTipDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.permission.SolraFenAutoStartListAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi.SolraFenWifiStatusAct
import com.solrafen.cleanfree.ramclean.freeram.data.Security
import com.solrafen.cleanfree.ramclean.freeram.kaspersky.ScanEngineUtils
import com.solrafen.cleanfree.ramclean.freeram.util.ClipboardHelper
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.getIgnoredSecurities
import com.solrafen.cleanfree.ramclean.freeram.util.isAppInstalled
import com.solrafen.cleanfree.ramclean.freeram.util.isRiskItem
import com.solrafen.cleanfree.ramclean.freeram.util.uninstallApp
import com.solrafen.cleanfree.ramclean.freeram.util.extension.dismissDialogs
import com.solrafen.cleanfree.ramclean.freeram.widget.EmptyRecyclerView
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.utils.ObjectUtils
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.SPHelper
import com.yanzhenjie.permission.RationaleListener

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class SolraFenIgnoreListAct : BaseActivity() {

    /**
     * Shown only when both permissions are missing; it is dismissed in onStop if the screen is
     * finishing.
     */
    private var tipDialog: WifiPermissionTipDialog? = null

    /**
     * Created 100 ms after the tip dialog is confirmed; the polling task updates or dismisses it.
     */
    private var stepDialog: WifiPermissionStepDialog? = null

    /**
     * Replaced on every call to startPermissionPolling; it is cancelled when both permissions are
     * held or in releaseResources.
     */
    private var timer: Timer? = null

    /**
     * 等待卸载结果的安全项
     */
    private var pendingSecurity: Security? = null

    /**
     * Cleared and refilled on each load. The removal helpers work on the adapter's data and never
     * touch this list, so it can still hold rows that are gone from the screen.
     */
    private val securityList = ArrayList<Security>()

    /**
     * Attached to the recycler view inside each load's subscriber, not in initView.
     */
    private val adapter = SecurityIgnoreAdapter()

    override fun getLayoutId() = R.layout.activity_security_ingore_list

    override fun initData() {

    }

    /**
     * Sets up the linear layout and the empty view. The adapter is attached later, once the first
     * load delivers.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColorRes(R.color.c3)
        titleBar?.setSubPageTitle(R.string.safety_txt_ignore)
        titleBar?.setBackgroundColorResource(R.color.c3)
        (getCachedView(R.id.emptyRecyclerView) as EmptyRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@SolraFenIgnoreListAct)
        }
        (getCachedView(R.id.emptyRecyclerView) as EmptyRecyclerView).setEmptyView(getCachedView(R.id.empty) as LinearLayout)
    }

    override fun initListener() {
        // Each row reports two clicks: a handle click that acts on the risk, and a restore click
        // that goes to ignoreSecurity.
        adapter.setOnTwoClickListener(
            object : SecurityIgnoreViewHolder.OnTwoClickListener {
                override fun onHandleClick(security: Security?) {
                    // A null item or an unlisted type (for example 2 or 5) does nothing. Types 4,
                    // 3, 14 and 15 only open another screen and leave the row in place. Types 1, 6
                    // and a successful 18 remove it at once; type 17 waits for the uninstall
                    // result.
                    when (security?.type) {
                        4 -> {
                            // The wifi status screen opens only once both permissions are held.
                            requestRequiredPermissions()
                        }
                        1 -> {
                            ClipboardHelper.getInstance(this@SolraFenIgnoreListAct)?.clearClipboard()
                            processSecurityItem(security)
                        }
                        6 -> {
                            trackEvent("Safety_Ignored_Overcharge_Recoverytips_Click")
                            ToastUtils.show(R.string.Safety_OverTips)
                            // Zeroes the battery ignore timestamp, and RESULT_OK tells the caller
                            // something changed.
                            SPHelper.getInstance().putLong("battery_ignore_time", 0L)
                            setResult(Activity.RESULT_OK)

                            processSecurityItem(security)
                        }
                        3 -> {
                            PermissionsHelper.openDeveloperOptions(this@SolraFenIgnoreListAct)
                        }
                        14 -> {
                            startActivity(Intent(this@SolraFenIgnoreListAct, SolraFenRiskListAct::class.java))
                        }
                        15 -> {
                            startActivity(Intent(this@SolraFenIgnoreListAct, SolraFenAutoStartListAct::class.java))
                        }
                        18 -> {
                            security?.threatInfo?.run {
                                // If the delete fails, the row stays and only the failure toast is
                                // shown.
                                if (ScanEngineUtils.deleteThreatFile(this)) {
                                    ToastUtils.show(R.string.virus_deleted_txt)
                                    processSecurityItem(security)
                                } else {
                                    ToastUtils.show(R.string.virus_delete_fail_txt)
                                }
                            }
                        }
                        17 -> {
                            security?.threatInfo?.packageName?.run {
                                // Kept so onActivityResult for request 1002 knows which row to
                                // drop. With a null package name nothing is stored and no
                                // uninstall starts.
                                pendingSecurity = security
                                uninstallApp(this@SolraFenIgnoreListAct, this, 1002)
                            }
                        }
                        else -> {

                        }
                    }
                }

                override fun onRestoreClick(security: Security?) {
                    ignoreSecurity(security)
                }
            }

        )
    }

    override fun releaseResources() {
        // Stops the permission poller so its task no longer runs for this screen.
        timer?.cancel()
    }

    private fun hasLocationPermission() = PermissionsHelper.hasPermissions(this@SolraFenIgnoreListAct, "android.permission.ACCESS_COARSE_LOCATION")

    private fun requestLocationPermission(listener: RationaleListener) {
        PermissionsHelper.requestPermissions(this@SolraFenIgnoreListAct, listener, "android.permission.ACCESS_COARSE_LOCATION")
    }

    /**
     * Four cases: both permissions missing shows the guided dialogs and starts polling; only usage
     * missing opens its settings; only location missing asks at runtime; both held opens the wifi
     * status screen for request 1000. For example, with usage held and location missing, the
     * location request is made; once it is granted, onPermissionsGranted calls this again and it
     * reaches the last branch.
     */
    private fun requestRequiredPermissions() {
        val hasUsagePermission = PermissionsHelper.hasUsageStatsPermission(this@SolraFenIgnoreListAct)
        val hasLocationPermission = hasLocationPermission()
        if (!hasUsagePermission && !hasLocationPermission) {
            showWifiPermissionTip()
            startPermissionPolling()
        } else if (!hasUsagePermission) {
            PermissionsHelper.requestUsageStatsPermission(this@SolraFenIgnoreListAct)
        } else if (!hasLocationPermission) {
            requestLocationPermission(getRationaleListener())
        } else {
            startActivityForResult(Intent(this@SolraFenIgnoreListAct, SolraFenWifiStatusAct::class.java), 1000)
        }
    }

    /**
     * Reads only the first granted name, so this expects at least one entry. Re-running
     * requestRequiredPermissions moves on to whichever step is still outstanding.
     */
    override fun onPermissionsGranted(requestCode: Int, grantPermissions: List<String>) {
        if (grantPermissions[0] == "android.permission.ACCESS_COARSE_LOCATION") {
            ensureLocationPermission()
            requestRequiredPermissions()
        }
    }

    private fun ensureLocationPermission() {
        if (hasLocationPermission()) {
        }
    }

    /**
     * Dialogs survive a plain stop, such as when a settings screen is opened on top. They are
     * closed only when the activity is really finishing.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            dismissDialogs(tipDialog, stepDialog)
        }
    }

    /**
     * Confirming closes the tip and opens usage-stats settings. After 100 ms a step dialog
     * appears; its request button asks for usage first and then location, whichever is still
     * missing.
     */
    private fun showWifiPermissionTip() {
        tipDialog = WifiPermissionTipDialog().apply {
            show(this@SolraFenIgnoreListAct.supportFragmentManager)
            confirmClick = {
                tipDialog?.dismissAllowingStateLoss()
                PermissionsHelper.requestUsageStatsPermission(this@SolraFenIgnoreListAct)

                BaseApp.postDelayed(Runnable {
                    // The delayed runnable can fire after the screen has begun finishing, so it
                    // exits instead of creating the step dialog.
                    if (this@SolraFenIgnoreListAct.isFinishing) {
                        return@Runnable
                    }
                    stepDialog = WifiPermissionStepDialog()
                    if (!this@SolraFenIgnoreListAct.isFinishing) {
                        stepDialog?.show(this@SolraFenIgnoreListAct.supportFragmentManager)
                    }
                    stepDialog?.setRequestClick {
                        val hasUsagePermission = PermissionsHelper.hasUsageStatsPermission(this@SolraFenIgnoreListAct)
                        val hasLocationPermission = hasLocationPermission()
                        if (!hasUsagePermission) {
                            PermissionsHelper.requestUsageStatsPermission(this@SolraFenIgnoreListAct)
                        } else if (!hasLocationPermission) {
                            requestLocationPermission(getRationaleListener())
                        }
                    }
                }, 100L)
            }
        }
    }

    /**
     * Any earlier timer is cancelled first so repeated taps don't stack pollers. Checks run at
     * once and then every 1000 ms on the timer thread until both permissions are held or the
     * screen is destroyed.
     */
    private fun startPermissionPolling() {
        try {
            timer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Returning here skips only this tick; the timer keeps firing until it is
                // cancelled.
                if (isFinishing) {
                    return
                }
                // 尚未授予的权限数
                var missingCount = 0
                val hasUsage = PermissionsHelper.hasUsageStatsPermission(this@SolraFenIgnoreListAct)
                val hasLocation = hasLocationPermission()
                if (!hasUsage) {
                    ++missingCount
                }
                if (!hasLocation) {
                    ++missingCount
                }
                // When both permissions are held, polling stops and the step dialog closes on its
                // own. The timer field and the dialog are touched on the main thread only.
                runOnUiThread {
                    if (hasUsage && hasLocation) {
                        timer?.cancel()
                        timer = null
                        stepDialog?.dismissAllowingStateLoss()
                    } else {
                        // Before the step dialog is shown (during the 100 ms delay, or while it is
                        // not visible), ticks only check the permissions and change nothing.
                        if (stepDialog?.isVisible == true) {
                            if (hasUsage) {
                                stepDialog?.setStepGranted("PERMISSION_SERVICE")
                            } else {
                                stepDialog?.setStepDenied("PERMISSION_SERVICE")
                            }
                            if (hasLocation) {
                                stepDialog?.setStepGranted("PERMISSION_LOCATION")
                            } else {
                                stepDialog?.setStepDenied("PERMISSION_LOCATION")
                            }
                            stepDialog?.setRemainingCount(missingCount)
                        }
                    }
                }
            }
        }, 0L, 1000L)
    }

    /**
     * Returns the live list itself, so callers see and change the same instance the loader
     * refills.
     */
    fun getSecurityList(): ArrayList<Security> {
        return securityList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Because onResume runs after onActivityResult, a result for 1000 triggers two loads.
        when (requestCode) {
            1000 -> loadSecurityList()
            1002 -> { // 卸载返回后，应用已不存在时移除该项
                // If the user cancelled, the package is still installed and the row stays.
                // pendingSecurity is not cleared here, so it keeps the last uninstall target.
                pendingSecurity?.let {
                    if (!isAppInstalled(this, it.threatInfo?.packageName)) {
                        processSecurityItem(pendingSecurity)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list after returning from settings or from the other
        // screens opened by row clicks.
        loadSecurityList()
    }

    private fun loadSecurityList() {
        // Stored items are read on the IO scheduler and delivered on the main thread.
        // bindToLifecycle ties the stream to this activity's lifecycle.
        Observable.create(ObservableOnSubscribe<List<Security>> { e ->
            e.onNext(getIgnoredSecurities(this))
            e.onComplete()
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<Security>> { list ->
                    getSecurityList().clear()
                    // Each load replaces the contents wholesale, so any row removed earlier in
                    // memory comes back if the stored data still returns it.
                    getSecurityList().addAll(list)
                    (getCachedView(R.id.emptyRecyclerView) as EmptyRecyclerView?)?.setAdapter(adapter)
                    adapter?.clear()
                    adapter?.addAll(getSecurityList())
                })
    }

    /**
     * Types 17 and 18 are matched by their threat identity, since several rows can share those
     * types. Any other type removes the first row with that type. A null item does nothing, and
     * the Boolean results are not used here.
     */
    private fun processSecurityItem(securityItem: Security?) {
        if (null != securityItem && 17 == securityItem.type
                || null != securityItem && 18 == securityItem.type) {
            removeMatchingSecurity(securityItem)
        } else if (null != securityItem) {
            removeSecurityByType(securityItem.type)
        }
    }

    /**
     * The threat record is cleared first, even when no row matches. Returns true only when a row
     * was removed and removeFirstItem then dropped the leftover first row. For example, with data
     * [A non-risk, B type 17], B at index 1 is removed, no risk item remains, so A at index 0 is
     * removed too and the result is true.
     */
    private fun removeMatchingSecurity(security: Security?): Boolean {
        ScanEngineUtils.clearThreatRecord(security?.threatInfo)
        if (ObjectUtils.isNotEmpty(adapter?.data)) {
            var index = -1
            for (item in adapter?.data?.withIndex()!!) {
                // Rows of another type are skipped. A type 17 row matches by packageName and a
                // type 18 row by fileFullPath. Kotlin == treats two nulls as equal, so two null
                // package names match.
                if (security?.type != item.value?.type) {
                    continue
                }
                if (null != security && 17 == security.type) {
                    if (security.threatInfo?.packageName == item.value?.threatInfo?.packageName) {
                        index = item.index
                        break
                    }
                }
                if (null != security && 18 == security.type) {
                    if (security.threatInfo?.fileFullPath == item.value?.threatInfo?.fileFullPath) {
                        index = item.index
                        break
                    }
                }
            }
            if (-1 != index) {
                if (adapter?.isEmpty() != true) {
                    adapter?.remove(index)
                }
                return removeFirstItem()
            }
        }
        return false
    }

    /**
     * Only the first row with the given type is removed; later rows of the same type stay.
     */
    private fun removeSecurityByType(type: Int): Boolean {
        if (ObjectUtils.isNotEmpty(adapter?.data)) {
            var index = -1
            for (item in adapter?.data?.withIndex()!!) {
                if (type == item.value.type) {
                    index = item.index
                    break
                }
            }
            if (-1 != index) {
                if (adapter?.isEmpty() != true) {
                    adapter?.remove(index)
                }
                return removeFirstItem()
            }
        }
        return false
    }

    // 列表中已无风险项时，移除剩余的首项
    private fun removeFirstItem(): Boolean {
        if (adapter?.data?.withIndex()!!.none { isRiskItem(it.value) }) {
            if (adapter?.isEmpty() != true) {
                adapter?.remove(0)
            }
            return true
        }
        return false
    }

    // 重置对应风险的忽略时间，并从列表中移除
    fun ignoreSecurity(security: Security?) {
        when (security?.type) {
            1 -> {
                SPHelper.getInstance().putLong("clipboard_ignore_time", 0L)
                processSecurityItem(security)
            }
            2 -> {
                trackEvent("Safety_Root_Ignore_Click")
                SPHelper.getInstance().putLong("root_ignore_time", 0L)
                processSecurityItem(security)
            }
            3 -> {
                trackEvent("Safety_USB_Ignore_Click")
                SPHelper.getInstance().putLong("adb_ignore_time", 0L)
                processSecurityItem(security)
            }
            4 -> {
                trackEvent("Safety_Protect_Ignore_Click")
                SPHelper.getInstance().putLong("wifi_safe_ignore_time", 0L)
                processSecurityItem(security)
            }
            5 -> {
                trackEvent("Safety_WiFi_Ignore_Click")
                SPHelper.getInstance().putLong("wifi_pwd_ignore_time", 0L)
                processSecurityItem(security)
            }
            6 -> {
                trackEvent("Safety_Battry_Ignore_Click")
                SPHelper.getInstance().putLong("battery_ignore_time", 0L)
                processSecurityItem(security)
            }
            14 -> {
                trackEvent("Safety_Appfrom_Ignore_Click")
                SPHelper.getInstance().putLong("app_ignore_time", 0L)
                processSecurityItem(security)
            }
            15 -> {
                trackEvent("Safety_APPDanger_Ignore_Click")
                SPHelper.getInstance().putLong("competition_ignore_time", 0L)
                processSecurityItem(security)
            }
            17 -> {
                ScanEngineUtils.clearThreatRecord(security?.threatInfo)
                processSecurityItem(security)
            }
            18 -> {
                ScanEngineUtils.clearThreatRecord(security?.threatInfo)
                processSecurityItem(security)
            }
        }
    }

    /**
     * Created on first use and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A view that is not found is stored as null, but null counts as a miss here, so findViewById
     * runs again on every later call for that id.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }


}
