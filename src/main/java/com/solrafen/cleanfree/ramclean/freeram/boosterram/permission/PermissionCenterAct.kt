/*
 * Shows a page listing permission rows in a necessary group and a functional group, each row
 * marked on or off from live permission queries. onResume and onNewIntent rebuild every row. A row
 * click records the clicked status in pendingStatus and restarts a timer that polls once a second.
 * Each tick reports newly granted permissions, and if the count of missing permissions changes it
 * starts this activity again to redraw. The timer is stopped in onStop only when the page is
 * finishing, and in releaseResources.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.permission

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionUserConfirmDialog
import com.solrafen.cleanfree.ramclean.freeram.util.CleanPermissionHelper
import com.solrafen.cleanfree.ramclean.freeram.util.LogUtil
import com.solrafen.cleanfree.ramclean.freeram.util.canGetTopTask
import com.solrafen.cleanfree.ramclean.freeram.util.getMissingPermissions
import com.solrafen.cleanfree.ramclean.freeram.util.isPermissionGranted
import com.solrafen.cleanfree.ramclean.freeram.util.hasPhoneStatePermission
import com.solrafen.cleanfree.ramclean.freeram.util.isPhoneFeatureEnabled
import com.solrafen.cleanfree.ramclean.freeram.util.needsSpecialGuide
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow
import com.solrafen.cleanfree.ramclean.freeram.widget.PermissionGuideControllView
import com.solrafen.cleanfree.ramclean.freeram.widget.PermissionTitleView
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.RomUtils
import com.skyunion.android.base.utils.SPHelper
import kotlinx.android.synthetic.main.activity_permission_controll.*
import java.util.Timer
import java.util.TimerTask

/**
权限管理中心页
 */
class PermissionCenterAct : BaseActivity() {
    /**
     * -1 means no row is waiting for a result; checkPendingPermission puts pendingStatus back to
     * this once the awaited permission shows as granted, so each grant is reported once.
     */
    private val defaultStatus = -1  // 默认没在等待权限的状态
    /**
     * Written by row clicks on the UI thread and by checkPendingPermission on the timer thread.
     */
    private var pendingStatus = defaultStatus  // 等待权限的PermissionGuideControllView打开对应权限设置后的status
    private var confirmDialog: PermissionUserConfirmDialog? = null
    /**
     * Insertion order does not matter, because entries are sorted before rows are built.
     */
    private val necessaryPermissionMap = LinkedHashMap<Int, Boolean>()  // 必要权限的status：是否开启
    /**
     * Entries are overwritten on every rebuild rather than cleared.
     */
    private val functionPermissionMap = LinkedHashMap<Int, Boolean>()  // 功能权限的status：是否开启
    private var pollingTimer: Timer? = null
    /**
     * Baseline that each timer tick compares against; a difference triggers a relaunch and the
     * baseline is updated.
     */
    private var lackPermissionSize = 0  // 缺失的权限数量（汇总跳转设置页的全部）

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_controll
    }

    override fun initData() {
        // Mode 1 opens the user-check dialog at start; a missing extra (default 0) or any other
        // value does nothing.
        when (intent.getIntExtra("INTENT_PARAM_MODE", 0)){
            1 -> {
                showUserCheckDialog()
            }
        }

        // Taken at creation so the first polling tick compares against the state when the page
        // opened.
        lackPermissionSize = countLackPermissions()  // 缺失权限的数量
    }

    /**
     * 更新被既有Activity顶置页面时更新UI
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.refreshPermissionViews()
    }

    /**
     * 隐藏悬浮窗并刷新UI
     */
    override fun onResume() {
        super.onResume()
        // Floating windows are turned off while this page is in front and turned back on in
        // onStop.
        FloatWindow.setShowEnabled(false)
        FloatWindow.dismissBallWindow()
        FloatWindow.dismissCleanWindow()
        FloatWindow.hide()
        this.refreshPermissionViews()
    }

    /**
     * 页面结束时取消定时器
     */
    override fun onStop() {
        super.onStop()
        FloatWindow.setShowEnabled(true)
        // The timer is cancelled here only when the page is finishing (and at destroy). A plain
        // stop, such as while the user is in a settings screen, keeps polling so a grant made
        // there is picked up.
        if (isFinishing) {
            // The timer is set to null so a later schedulePermissionPolling builds a fresh one.
            pollingTimer?.cancel()
            pollingTimer?.purge()
            pollingTimer = null
        }
    }

    override fun initListener() {

    }

    override fun releaseResources() {
        // Covers destroy paths where onStop did not see isFinishing.
        pollingTimer?.cancel()
    }

    override fun initView(bundle: Bundle?) {
        trackEvent("PermissionManagement_Permission_Show")

        initTitleBar()
        // One dialog instance is reused by every background-pop click; its listeners are
        // reassigned on each click.
        this.confirmDialog = PermissionUserConfirmDialog()

        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.gradient_blue_start))
        titleBar.setBackgroundColorResource(R.color.gradient_blue_start)
        titleBar.setSubPageTitle(R.string.Permissionmanagement_title)
    }

    override fun loadData() {

    }

    override fun onPermissionsGranted(requestCode: Int, grantPermissions: List<String>) {
        super.onPermissionsGranted(requestCode, grantPermissions)
        // Only the read-storage grant emits an event here; phone-state and location grants
        // arriving here emit none.
        if (grantPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            trackEvent("PermissionManagement_Permission1_Opened")
        }
    }

    /**
     * 检查是否有等待的权限并上报了
     * 定时读取开启的权限结果
     */
    private fun checkPendingPermission() {
        // Fetched once per tick; the notification, float-window and auto-start branches query
        // other sources instead.
        val missingPermissions = getMissingPermissions(this)
        // A pendingStatus that matches no branch (storage, phone state or -1) leaves it unchanged;
        // the float-window branch clears it without an event.
        when (pendingStatus) {
            PermissionGuideControllView.getUsageStatsType() -> {
                if (!missingPermissions.contains("android.permission.PACKAGE_USAGE_STATS")) {
                    trackEvent("PermissionManagement_Permission2_Opened")
                    pendingStatus = defaultStatus
                }
            }
            PermissionGuideControllView.getAccessibilityType() -> {
                if (!missingPermissions.contains("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                    trackEvent("PermissionManagement_Permission3_Opened")
                    pendingStatus = defaultStatus
                }
            }
            PermissionGuideControllView.getNotificationType() -> {
                if (PermissionsHelper.hasSpecialPermission(this@PermissionCenterAct, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
                    trackEvent("PermissionManagement_Permission4_Opened")
                    pendingStatus = defaultStatus
                }
            }
            PermissionGuideControllView.getFloatWindowType() -> {
                if (PermissionsHelper.canDrawOverlays(this)) {
                    pendingStatus = defaultStatus
                }
            }
            PermissionGuideControllView.getAutoStartType() -> {
                // Auto-start has no system query; it is judged only from this stored preference
                // flag.
                val isOpenAutoStart = SPHelper.getInstance().getBoolean("background_auto_start_is_allowed", false)
                if (isOpenAutoStart) {
                    trackEvent("PermissionManagement_Atuo_Opend")
                    pendingStatus = defaultStatus
                }
            }
        }
    }

    /**
     * @return 未做完的权限数量（汇总跳转设置的）
     */
    private fun countLackPermissions(): Int {
        // 缺失的权限
        val missingPermissions = getMissingPermissions(this)
        // Example: the helper lacks its permission (1), two entries are missing (2), storage is
        // not granted (1), and the notification listener is granted (0), giving 4.
        var lackPermissionSize = if (!CleanPermissionHelper.hasPermission()) 1 else 0
        lackPermissionSize += missingPermissions.size
        //读写权限
        if (!PermissionsHelper.hasPermissions(this@PermissionCenterAct, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            // Read and write are checked together, so a lack of either counts once.
            lackPermissionSize++
        }
        //通知权限
        if (!PermissionsHelper.hasSpecialPermission(this@PermissionCenterAct, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            lackPermissionSize++
        }
        return lackPermissionSize
    }

    /**
     * 构建权限view列表
     */
    private fun buildPermissionViewList(): ArrayList<View> {
        // 标识是否为特定品牌手机设备
        val isSpecialDevice = (DeviceUtils.isXiaomi() && needsSpecialGuide(this)) || DeviceUtils.isHuawei()

        // Rows are added in display order: the necessary title, its rows, the functional title,
        // then its rows.
        val permissionViewList = ArrayList<View>()
        permissionViewList.add(PermissionTitleView(this, getString(R.string.Permissionmanagement_Necessarypermissions)))

        // Auto-start is forced to true before sorting, so the necessary group shows it as on
        // whatever the map held.
        necessaryPermissionMap[PermissionGuideControllView.getAutoStartType()] = true  // 必要权限补充
        // Rows that are off sort before rows that are on; ties sort by ascending status. Example:
        // {3:on, 1:off, 2:off} gives 1, 2, 3.
        for ((status, isGranted) in necessaryPermissionMap.entries.sortedWith(Comparator { o1, o2 ->
            if (o1.value == o2.value) {
                if (o1.key > o2.key) {
                    1
                } else if (o1.key == o2.key) {
                    0
                } else {
                    -1
                }
            } else {
                if (o1.value && !o2.value) {  // 已开启的排在后面
                    1
                } else {
                    -1
                }
            }
        })) {
            // In this group a click only restarts polling, and for auto-start also opens the
            // user-check dialog.
            permissionViewList.add(PermissionGuideControllView(this, status, isSpecialDevice, object : PermissionGuideControllView.StatusCallBack {
                override fun onStatusClick(permissionControllView: PermissionGuideControllView, status: Int) {
                    pendingStatus = status
                    schedulePermissionPolling()
                    when (status) {
                        PermissionGuideControllView.getAutoStartType() -> showUserCheckDialog()
                    }
                }
            }))
        }

        // 功能权限
        permissionViewList.add(PermissionTitleView(this, getString(R.string.Permissionmanagement_Functionpermissions)))
        // Storage counts as on only when both read and write are granted.
        functionPermissionMap.put(PermissionGuideControllView.getStorageType(), PermissionsHelper.hasPermissions(this@PermissionCenterAct, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)))
        functionPermissionMap.put(PermissionGuideControllView.getTopTaskType(), canGetTopTask(this@PermissionCenterAct))
        functionPermissionMap[PermissionGuideControllView.getNotificationType()] = PermissionsHelper.hasSpecialPermission(this@PermissionCenterAct, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
        // The float-window row exists only on these ROMs; on others the key is never added.
        if (RomUtils.isMiui() || RomUtils.isEmui() || RomUtils.isColorOs() || RomUtils.isFuntouchOs() || RomUtils.isFlyme()) {
            functionPermissionMap[PermissionGuideControllView.getFloatWindowType()] = PermissionsHelper.canDrawOverlays(this@PermissionCenterAct)
        }
        functionPermissionMap[PermissionGuideControllView.getPhoneStateType()] = hasPhoneStatePermission(this@PermissionCenterAct)
        // Location is on only when the location service is enabled and both location permissions
        // are granted.
        functionPermissionMap[PermissionGuideControllView.getLocationType()] = PermissionsHelper.isLocationEnabled(this) && PermissionsHelper.hasPermissions(this@PermissionCenterAct, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))

        // Same order as the necessary group: off rows first, then ascending status.
        for ((status, isGranted) in functionPermissionMap.entries.sortedWith(Comparator { o1, o2 ->  // 根据开关状态排序
            if (o1.value == o2.value) {
                if (o1.key > o2.key) {
                    1
                } else if (o1.key == o2.key) {
                    0
                } else {
                    -1
                }
            } else {
                if (o1.value && !o2.value) {  // 已开启的排在后面
                    1
                } else {
                    -1
                }
            }
        })) {
            permissionViewList.add(PermissionGuideControllView(this, status, isSpecialDevice, object : PermissionGuideControllView.StatusCallBack {
                override fun onStatusClick(permissionControllView: PermissionGuideControllView, status: Int) {
                    pendingStatus = status
                    schedulePermissionPolling()  // 再次开启计时器
                    // Statuses not listed below get only the pendingStatus update and the polling
                    // restart.
                    when (status) {
                        PermissionGuideControllView.getStorageType() -> {
                            trackEvent("PermissionManagement_Permission1_Click")
                            PermissionsHelper.requestPermissions(this@PermissionCenterAct, this@PermissionCenterAct, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        }
                        PermissionGuideControllView.getAutoStartType() -> showUserCheckDialog()
                        PermissionGuideControllView.getBackgroundPopType() -> {
                            trackEvent("PermissionManagement_Permission5_CheckDialoge_Show")

                            // Showing is skipped while finishing, but the listeners below are
                            // still assigned.
                            if (!this@PermissionCenterAct.isFinishing) {
                                confirmDialog?.show(supportFragmentManager, "123")
                            }
                            confirmDialog?.setOnRetryListener {
                                trackEvent("PermissionManagement_Permission5_CheckDialoge_Nocheck_Click")
                                // Retry sends the user to the row's own background-pop settings
                                // screen.
                                permissionControllView.jumpToSetting("BACKGROUND_POP")
                            }
                            confirmDialog?.setOnConfirmListener {
                                trackEvent("PermissionManagement_Permission5_CheckDialoge_Opened_Click")
                                // Background-pop state comes from the user's own confirmation,
                                // stored as a preference flag; the rows are then rebuilt.
                                SPHelper.getInstance().putBoolean("open_background_pop_permission", true)
                                confirmDialog?.dismissAllowingStateLoss()
                                refreshPermissionViews()
                            }
                            confirmDialog?.setOnCloseListener {
                                trackEvent("PermissionManagement_Permission5_CheckDialoge_Close_Click")
                            }
                        }
                        PermissionGuideControllView.getPhoneStateType() -> {
                            if (!isPhoneFeatureEnabled(this@PermissionCenterAct)) {
                                // The phone feature setting is opened first; READ_PHONE_STATE is
                                // requested only once the feature is on.
                                PermissionsHelper.openPhoneFeatureSetting(this@PermissionCenterAct, 111)
                            } else if (!hasPhoneStatePermission(this@PermissionCenterAct)) {
                                PermissionsHelper.requestPermissions(this@PermissionCenterAct, this@PermissionCenterAct, arrayOf(Manifest.permission.READ_PHONE_STATE))
                            }
                        }
                        PermissionGuideControllView.getLocationServiceType() -> PermissionsHelper.openLocationSettings(this@PermissionCenterAct)
                        // Unlike the storage and phone-state requests, null is passed in place of
                        // this activity as the second argument.
                        PermissionGuideControllView.getLocationPermissionType() -> PermissionsHelper.requestPermissions(this@PermissionCenterAct, null, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
                    }
                }
            }))
        }
        return permissionViewList
    }

    /**
     * 刷新容器中的子view
     */
    private fun refreshPermissionViews() {
        // Full rebuild: every row is recreated from fresh queries instead of being updated in
        // place.
        vgContainer.removeAllViews()
        for (v in buildPermissionViewList()) {
            vgContainer.addView(v)
        }
    }

    /**
     * 根据等待的status开启计时器去读取权限结果
     */
    private fun schedulePermissionPolling() {
        // The previous timer is cancelled first so at most one timer polls at a time.
        if (pollingTimer != null) {
            try {
                pollingTimer?.cancel()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }
        // A new Timer is needed because a cancelled java.util.Timer cannot schedule tasks again.
        pollingTimer = Timer()
        // The first run is immediate, then one run every 1000 ms on the timer's background thread.
        pollingTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Stops doing work once the page is finishing, even if cancel has not happened
                // yet.
                if (isFinishing) return

                checkPendingPermission()

                // 通过定时器监听是否有权限变化，所以要先获取原权限，再查看新权限(每隔1s检查一次)
                val currentLackSize = countLackPermissions()  // 检查缺失权限的数量
                LogUtil.log(TAG, "lackPermissionSize为$lackPermissionSize,currentLackSize为$currentLackSize")
                // Example: baseline 4, the user enables the notification listener, current 3; the
                // baseline becomes 3 and the activity is started again, which redraws through
                // onNewIntent or onResume.
                if (lackPermissionSize != currentLackSize) {
                    lackPermissionSize = currentLackSize
                    LogUtil.log(TAG, "跳转回原先页面")
                    this@PermissionCenterAct.startActivity(Intent(this@PermissionCenterAct, PermissionCenterAct::class.java))
                }

                // Once isPermissionGranted reports true, a visible confirm dialog is closed
                // without a state-loss check.
                if (isPermissionGranted(this@PermissionCenterAct)) {
                    if (confirmDialog != null && confirmDialog?.isVisible == true) confirmDialog?.dismissAllowingStateLoss()
                }
            }
        }, 0, 1000)
    }

    /**
     * 显示用户确认弹窗，确认后刷新UI
     */
    private fun showUserCheckDialog() {
        // onUserChecked rebuilds the rows whether or not the user denied; cancel leaves the page
        // as is.
        CleanPermissionHelper.requestUserCheck(this, object : CleanPermissionHelper.OnUserCheckCallback {
            override fun onUserChecked(isUserDenied: Boolean) {
                refreshPermissionViews()
            }

            override fun onCancel() {
            }
        })
    }
}
