/*
 * Shows the floating ball settings page, which holds either two on/off switches or a checklist of
 * the permissions the ball needs, and decides which of the two to show on every onResume. The
 * checklist shows each missing permission and sends the user to the matching system settings
 * screen. A one-second RxJava polling timer then watches for the grant, opens the next missing
 * permission's screen and finally starts this activity again. Switch values live in SPHelper
 * preferences, and each change posts InitFloatBallCommand on RxBus. The only shared polling state
 * is permissionTimer, which stopPermissionCheck clears from several exit points.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.floatingball

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionUserConfirmDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.RemindFloatBallDialog
import com.solrafen.cleanfree.ramclean.freeram.command.InitFloatBallCommand
import com.solrafen.cleanfree.ramclean.freeram.util.getMissingPermissions
import com.solrafen.cleanfree.ramclean.freeram.util.hasFloatBallPermissions
import com.solrafen.cleanfree.ramclean.freeram.util.isPermissionGranted
import com.solrafen.cleanfree.ramclean.freeram.util.openPermissionSetting
import com.solrafen.cleanfree.ramclean.freeram.util.requiresUserConfirm
import com.solrafen.cleanfree.ramclean.freeram.util.extension.dismissDialogs
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.SPHelper

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class FloatingSolraFenSettingAct : BaseActivity() {
    /**
     * Built again on every initSwitches call and shown only when the user tries to turn the ball
     * off.
     */
    private var remindDialog: RemindFloatBallDialog? = null
    /**
     * Also serves as the guard against duplicates: it is non-null while a confirm dialog exists,
     * and its dismiss listener sets it back to null so the next request builds a new one.
     */
    private var userConfirmDialog: PermissionUserConfirmDialog? = null
    /**
     * Read once when the activity is constructed, defaulting to true when the key was never
     * written; the click handlers keep this field and the preference in step.
     */
    private var floatBallOn: Boolean = SPHelper.getInstance().getBoolean("open_float_ball_switch", true)
    /**
     * Same pattern as floatBallOn, defaulting to true; enabling the ball forces this on, and
     * closing the remind dialog forces it off.
     */
    private var onlyDesktop: Boolean = SPHelper.getInstance().getBoolean("open_float_ball_only_desk", true)
    /**
     * Holds the latest polling subscription; each autoTurnTo* call replaces the reference with its
     * new interval.
     */
    private var permissionTimer: Disposable? = null
    /**
     * Set when the background pop row is tapped, and read once by the next onResume to show the
     * confirm dialog after the user comes back from settings.
     */
    private var showConfirmOnResume: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_floating_ball_settings
    }

    override fun loadData() {}

    override fun initListener() {}

    /**
     * Polling must end with the activity, because the timer's lambdas reference this activity.
     */
    override fun releaseResources() {
        stopPermissionCheck()
    }

    override fun initData() {}

    override fun initView(bundle: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.Sidebar_HomeBall)
    }

    /**
     * Can be called repeatedly, from the main thread and the timer's thread. It does nothing once
     * the timer is disposed or null.
     */
    @Synchronized
    private fun stopPermissionCheck() {
        // Setting the field to null after disposing makes every later call a no-op, so exit paths
        // may call this in any order.
        if (permissionTimer != null && !permissionTimer!!.isDisposed) {
            permissionTimer?.dispose()
            permissionTimer = null
        }
    }

    /**
     * Draws the checklist from one snapshot of missing permissions, and binds the row and button
     * click handlers each time it runs. The start button's handler captures that same snapshot, so
     * it acts on the state from the last refresh, not the current one.
     */
    private fun refreshPermissionStatus() {
        val permissions = getMissingPermissions(this)

        // background pop item
        if ((DeviceUtils.isConfirmDevice() && requiresUserConfirm(this)) || DeviceUtils.isLegacyConfirmDevice()) {
            // The row is only ever made visible here, never hidden, so on other devices it keeps
            // whatever visibility the layout gives it.
            findViewById<LinearLayout>(R.id.layout_bgPop).visibility = View.VISIBLE
        }
        // Each of the three rows follows the same rule: the 01/3a icon, the Unopened text and
        // colour t4 when the entry is still in the missing list, otherwise the 02/3b icon, the
        // Opened text and t3.
        if (permissions.contains("BACKGROUND_POP")) {
            findViewById<ImageView>(R.id.iv_bg)?.setImageResource(R.drawable.ic_hoverball_01)
            findViewById<TextView>(R.id.switch_bg)?.text =
                getString(R.string.Selfstarting_PermissionCheckDialoge_Unopened)
            findViewById<TextView>(R.id.switch_bg)?.setTextColor(
                ContextCompat.getColor(this, R.color.t4)
            )
        } else {
            findViewById<ImageView>(R.id.iv_bg)?.setImageResource(R.drawable.ic_hoverball_02)
            findViewById<TextView>(R.id.switch_bg)?.text =
                getString(R.string.Selfstarting_PermissionCheckDialoge_Opened)
            findViewById<TextView>(R.id.switch_bg)?.setTextColor(
                ContextCompat.getColor(this, R.color.t3)
            )
        }

        // xuanfu
        if (permissions.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
            findViewById<ImageView>(R.id.ic_alertWin)?.setImageResource(R.drawable.ic_hoverball_01)
            findViewById<TextView>(R.id.switch_alertWin)?.text =
                getString(R.string.Selfstarting_PermissionCheckDialoge_Unopened)
            findViewById<TextView>(R.id.switch_alertWin)?.setTextColor(
                ContextCompat.getColor(this, R.color.t4)
            )
        } else {
            findViewById<ImageView>(R.id.ic_alertWin)?.setImageResource(R.drawable.ic_hoverball_02)
            findViewById<TextView>(R.id.switch_alertWin)?.text =
                getString(R.string.Selfstarting_PermissionCheckDialoge_Opened)
            findViewById<TextView>(R.id.switch_alertWin)?.setTextColor(
                ContextCompat.getColor(this, R.color.t3)
            )
        }

        // app usage
        if (permissions.contains("android.permission.PACKAGE_USAGE_STATS")) {
            findViewById<ImageView>(R.id.ic_usage)?.setImageResource(R.drawable.ic_authority_3a)
            findViewById<TextView>(R.id.switch_usage)?.text =
                getString(R.string.Selfstarting_PermissionCheckDialoge_Unopened)
            findViewById<TextView>(R.id.switch_usage)?.setTextColor(
                ContextCompat.getColor(this, R.color.t4)
            )
        } else {
            findViewById<ImageView>(R.id.ic_usage)?.setImageResource(R.drawable.ic_authority_3b)
            findViewById<TextView>(R.id.switch_usage)?.text =
                getString(R.string.Selfstarting_PermissionCheckDialoge_Opened)
            findViewById<TextView>(R.id.switch_usage)?.setTextColor(
                ContextCompat.getColor(this, R.color.t3)
            )
        }
        // Assigning a listener here replaces the one from an earlier refresh, so repeated
        // refreshes never stack handlers; isFastClick drops rapid repeat taps.
        findViewById<Button>(R.id.btnStart)?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("HomeBall_NonePermission_Open_Show")
            handlePermissionClick(permissions)
        }
        findViewById<LinearLayout>(R.id.layout_bgPop)?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the settings screen and asks onResume for the confirm dialog, but starts no
            // polling, unlike the start button path.
            showConfirmOnResume = true
            trackEvent("HomeBall_HoutaiPermission_Click")
            openPermissionSetting(this)
            // The guide overlay is posted 500 ms after the settings screen is launched and is
            // skipped if the activity is finishing by then.
            BaseApp.postDelayed({
                if (isFinishing) return@postDelayed
                FloatWindow.showBackgroundPopGuide(this)
            }, 500)
        }
        findViewById<LinearLayout>(R.id.layout_alertWin)?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("HomeBall_XuanfuPermission_Click")
            // Request code 101 is the one the pollers pass to finishActivity once the overlay
            // permission is detected.
            PermissionsHelper.requestOverlayPermission(this, 101, false)
        }
        findViewById<LinearLayout>(R.id.layout_usage)?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("HomeBall_AppPermission_Click")
            // Request code 102 pairs with finishActivity(102) in the pollers, just as 101 does for
            // the overlay.
            PermissionsHelper.requestUsageStatsPermission(this, 102)
            BaseApp.postDelayed({
                if (isFinishing) return@postDelayed
                FloatWindow.showUsageGuide(BaseApp.getInstance().getContext())
            }, 500)
        }
    }

    /**
     * The first time any device reaches the settings layout, it marks init_float_ball and posts a
     * single InitFloatBallCommand, and onResume later reads that flag. It then draws both switches
     * from the fields and binds their toggle handlers.
     */
    private fun initSwitches() {
        if (!SPHelper.getInstance().getBoolean("init_float_ball", false)) {
            SPHelper.getInstance().putBoolean("init_float_ball", true)
            RxBus.getDefault().post(InitFloatBallCommand())
        }
        remindDialog = RemindFloatBallDialog()
        if (floatBallOn) {
            findViewById<ImageView>(R.id.ivBallShow).setImageResource(R.drawable.switch_on)
        } else {
            findViewById<ImageView>(R.id.ivBallShow).setImageResource(R.drawable.switch_off)
        }
        if (onlyDesktop) {
            findViewById<ImageView>(R.id.ivOnlyDesktop).setImageResource(R.drawable.switch_on)
        } else {
            findViewById<ImageView>(R.id.ivOnlyDesktop).setImageResource(R.drawable.switch_off)
        }
        findViewById<ImageView>(R.id.ivBallShow)?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Turning the ball off does not change state here; the change only happens if the
            // remind dialog's close listener fires, and Continue leaves everything on.
            if (floatBallOn) {
                showRemindDialog()
            } else {
                // Enabling always turns onlyDesktop on too, whatever it was before, then persists
                // both values and posts the command so the ball is rebuilt.
                findViewById<ImageView>(R.id.ivBallShow).setImageResource(R.drawable.switch_on)
                floatBallOn = !floatBallOn
                SPHelper.getInstance().putBoolean("open_float_ball_switch", floatBallOn)
                if (floatBallOn) {
                }
                findViewById<ImageView>(R.id.ivOnlyDesktop).setImageResource(R.drawable.switch_on)
                onlyDesktop = true
                SPHelper.getInstance().putBoolean("open_float_ball_only_desk", onlyDesktop)
                RxBus.getDefault().post(InitFloatBallCommand())
            }
        }
        // This switch toggles on its own even while the ball is off, and every toggle is persisted
        // and followed by InitFloatBallCommand.
        findViewById<ImageView>(R.id.ivOnlyDesktop)?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (onlyDesktop) {
                findViewById<ImageView>(R.id.ivOnlyDesktop).setImageResource(R.drawable.switch_off)
            } else {
                findViewById<ImageView>(R.id.ivOnlyDesktop).setImageResource(R.drawable.switch_on)
            }
            onlyDesktop = !onlyDesktop
            SPHelper.getInstance().putBoolean("open_float_ball_only_desk", onlyDesktop)
            if (onlyDesktop) {
            }
            RxBus.getDefault().post(InitFloatBallCommand())
        }
    }

    // true if shown
    private fun showPermissionConfirmDialog(): Boolean {
        // background pop
        if ((DeviceUtils.isLegacyConfirmDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) || (DeviceUtils.isConfirmDevice() && requiresUserConfirm(
                this
            ))
        ) {
            // An existing dialog is left as it is, so a second request while one is open neither
            // rebuilds nor shows it again.
            if (userConfirmDialog == null) {
                userConfirmDialog = PermissionUserConfirmDialog()
                userConfirmDialog?.setBackgroundPopMode()
                userConfirmDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                    userConfirmDialog = null
                })
                userConfirmDialog?.setOnRetryListener {
                    openPermissionSetting(this)
                }
                // Confirming stores open_background_pop_permission from the user's own answer,
                // with no system check, then redraws the checklist so the row reads Opened if the
                // missing list reflects that flag.
                userConfirmDialog?.setOnConfirmListener({
                    trackEvent("PhoneBoost_PermissionApplication4_CheckDialog_Opened_Click")
                    userConfirmDialog?.dismissAllowingStateLoss()
                    SPHelper.getInstance().putBoolean("open_background_pop_permission", true)
                    refreshPermissionStatus()
                })
                if (isFinishing.not()) {
                    userConfirmDialog?.show(supportFragmentManager, "123")
                }
            }
            return true
        }
        return false
    }

    /**
     * Checklist mode: hides the switches and draws the permission rows.
     */
    private fun showNonePermissionLayout() {
        trackEvent("HomeBall_NonePermission_Show")
        findViewById<LinearLayout>(R.id.layoutSettings).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutPermission).visibility = View.VISIBLE
        refreshPermissionStatus()
    }

    /**
     * Listeners are reassigned on each call before showing. Since the method is only reached while
     * floatBallOn is true, the toggle in the close listener always leaves it false, and
     * onlyDesktop is forced false as well.
     */
    private fun showRemindDialog() {
        trackEvent("HomeBall_CheckDialoge_Show")
        remindDialog?.setOnCloseListener {
            trackEvent("HomeBall_CheckDialoge_Close_Show")
            findViewById<ImageView>(R.id.ivBallShow).setImageResource(R.drawable.switch_off)
            findViewById<ImageView>(R.id.ivOnlyDesktop).setImageResource(R.drawable.switch_off)
            onlyDesktop = false
            SPHelper.getInstance().putBoolean("open_float_ball_only_desk", onlyDesktop)
            floatBallOn = !floatBallOn
            SPHelper.getInstance().putBoolean("open_float_ball_switch", floatBallOn)
            if (floatBallOn) {
            }
            RxBus.getDefault().post(InitFloatBallCommand())
        }
        remindDialog?.setOnContinueListener {
            trackEvent("HomeBall_CheckDialoge_Continue_Show")
        }
        if (isFinishing.not()) {
            remindDialog?.show(supportFragmentManager, "")
        }
    }

    /**
     * Settings mode: hides the checklist and binds the switches.
     */
    private fun showPermissionLayout() {
        trackEvent("HomeBall_Permission_Show")
        findViewById<LinearLayout>(R.id.layoutSettings).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutPermission).visibility = View.GONE
        initSwitches()
    }

    /**
     * Handles only the first missing entry, in the order background pop, overlay, usage access,
     * and relies on the poller to chain to the rest. For example, with [SYSTEM_ALERT_WINDOW,
     * PACKAGE_USAGE_STATS] it requests the overlay and polls, and the poller then opens usage
     * access.
     */
    private fun handlePermissionClick(permissions: ArrayList<String>) {
        if (permissions.contains("BACKGROUND_POP")) {
            // background pop
            openPermissionSetting(this)
            BaseApp.postDelayed({
                if (isFinishing) return@postDelayed
                FloatWindow.showBackgroundPopGuide(this)
            }, 500)
            // When the confirm dialog takes over, no poller is started and the user goes on by
            // confirming in that dialog.
            if (!showPermissionConfirmDialog()) {
                autoTurnToNextPermissionFromBgPop(permissions)
            }
        } else if (permissions.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
            // overlay
            PermissionsHelper.requestOverlayPermission(this, 101, false)
            autoTurnToNextPermission("android.permission.SYSTEM_ALERT_WINDOW", permissions)
        } else if (permissions.contains("android.permission.PACKAGE_USAGE_STATS")) {
            // app usage
            PermissionsHelper.requestUsageStatsPermission(this, 102)
            BaseApp.postDelayed({
                if (isFinishing) return@postDelayed
                FloatWindow.showUsageGuide(BaseApp.getInstance().getContext())
            }, 500)

            autoTurnToNextPermission("android.permission.PACKAGE_USAGE_STATS", permissions)
        }
    }

    /**
     * Polls once per second after a settings screen was opened from the start button, and the
     * timer keeps running while this activity is stopped. The empty error consumer discards stream
     * errors, and only stopPermissionCheck ends the polling.
     */
    private fun autoTurnToNextPermission(permission: String, permissions: ArrayList<String>) {
        val isFirst = AtomicBoolean(true)
        permissionTimer = Observable.interval(1, TimeUnit.SECONDS)
            .subscribe({
                // Overlay path: the first tick that finds the overlay granted closes the overlay
                // settings screen, then either opens usage access or goes home; isFirst ensures
                // this happens once.
                if (permission == "android.permission.SYSTEM_ALERT_WINDOW") {
                    L.log("checkPermissionOpen SYSTEM_ALERT_WINDOW")
                    if (isFirst.get()) {
                        if (PermissionsHelper.hasPermission(this, "android.permission.SYSTEM_ALERT_WINDOW")) {
                            isFirst.set(false)
                            try {
                                finishActivity(101)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (permissions.contains("android.permission.PACKAGE_USAGE_STATS")) {
                                L.log("checkPermissionOpen SYSTEM_ALERT_WINDOW toUsageStats")
                                PermissionsHelper.requestUsageStatsPermission(
                                    this,
                                    102
                                )
                                BaseApp.postDelayed({
                                    if (isFinishing) return@postDelayed
                                    FloatWindow.showUsageGuide(BaseApp.getInstance().getContext())
                                }, 500)
                            } else {
                                L.log("checkPermissionOpen SYSTEM_ALERT_WINDOW toHome")
                                // With nothing left to grant, this activity is started again to
                                // bring the user back, and polling stops.
                                startActivity(Intent(this, FloatingSolraFenSettingAct::class.java))
                                stopPermissionCheck()
                            }
                        }
                    }
                    // After usage access was opened on an earlier tick, waits for that grant, then
                    // returns to this screen.
                    if (isFirst.get().not() && PermissionsHelper.hasUsageStatsPermission(this)) {
                        L.log("checkPermissionOpen SYSTEM_ALERT_WINDOW toUsageStatsOpen toHome")
                        startActivity(Intent(this, FloatingSolraFenSettingAct::class.java))
                        stopPermissionCheck()
                    }
                } else if (permission == "android.permission.PACKAGE_USAGE_STATS") {
                    L.log("checkPermissionOpen PACKAGE_USAGE_STATS")
                    // Usage path: on grant, closes settings request 102, returns to this screen
                    // and stops; each step is wrapped in try so a failure still reaches
                    // stopPermissionCheck.
                    if (PermissionsHelper.hasUsageStatsPermission(this)) {
                        L.log("checkPermissionOpen PACKAGE_USAGE_STATS toHome")
                        try {
                            finishActivity(102)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            startActivity(Intent(this, FloatingSolraFenSettingAct::class.java))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        stopPermissionCheck()
                    }
                }
            }, {})
    }

    /**
     * Once background pop is granted, opens the overlay and/or usage access settings in turn,
     * then returns to this page.
     */
    private fun autoTurnToNextPermissionFromBgPop(permissions: ArrayList<String>) {
        // Stages: 0 waits for background pop, 1 means overlay then usage, 2 means overlay only, 3
        // means usage. With both missing, the flow runs 0→1→3→home, with only usage missing
        // 0→3→home, and with only overlay missing 0→2→home.
        var step = 0
        val backgroundPopFirst = AtomicBoolean(true)
        val alertWinFirst = AtomicBoolean(true)
        permissionTimer = Observable.interval(1, TimeUnit.SECONDS)
            .subscribe({
                L.log("AppLock checkPermissionOpen PACKAGE_USAGE_STATS")
                // check background
                if (backgroundPopFirst.get()) {
                    // Checked with applicationContext, and only until the first grant, after which
                    // backgroundPopFirst stays false.
                    if (PermissionsHelper.hasBackgroundPopPermission(applicationContext)) {
                        backgroundPopFirst.set(false)
                        // The guide is hidden through BaseApp.post rather than directly inside the
                        // tick callback.
                        BaseApp.post {
                            FloatWindow.hideBackgroundPopGuide()
                        }
                        // Stores the same flag the confirm dialog sets, so later checks see
                        // background pop as granted.
                        SPHelper.getInstance().putBoolean("open_background_pop_permission", true)
                        // The three conditions are mutually exclusive, so one detection tick sets
                        // at most one step and opens at most one settings screen.
                        if (permissions.contains("android.permission.SYSTEM_ALERT_WINDOW") && permissions.contains(
                                "android.permission.PACKAGE_USAGE_STATS"
                            )
                        ) {
                            step = 1
                            PermissionsHelper.requestOverlayPermission(
                                this,
                                101,
                                false
                            )
                        }
                        if (permissions.contains("android.permission.SYSTEM_ALERT_WINDOW") && permissions.contains(
                                "android.permission.PACKAGE_USAGE_STATS"
                            ).not()
                        ) {
                            step = 2
                            PermissionsHelper.requestOverlayPermission(
                                this,
                                101,
                                false
                            )
                        }
                        if (permissions.contains("android.permission.SYSTEM_ALERT_WINDOW")
                                .not() && permissions.contains("android.permission.PACKAGE_USAGE_STATS")
                        ) {
                            step = 3
                            PermissionsHelper.requestUsageStatsPermission(this, 102)
                            BaseApp.postDelayed({
                                if (isFinishing) return@postDelayed
                                FloatWindow.showUsageGuide(BaseApp.getInstance().getContext())
                            }, 500)
                        }
                    }
                }
                // Also runs on the same tick that detected background pop, so a permission already
                // granted can advance at once.
                if (backgroundPopFirst.get().not()) {
                    // if show floating alertwin
                    if (step == 1) {
                        if (alertWinFirst.get()) {
                            if (PermissionsHelper.hasPermission(this, "android.permission.SYSTEM_ALERT_WINDOW")) {
                                alertWinFirst.set(false)
                                try {
                                    finishActivity(101)
                                } catch (e: Exception) {
                                }
                                // Because the step 3 block runs later in this same tick, usage
                                // access is checked right after it is requested.
                                step = 3
                                PermissionsHelper.requestUsageStatsPermission(
                                    this,
                                    102
                                )
                                BaseApp.postDelayed({
                                    if (isFinishing) return@postDelayed
                                    FloatWindow.showUsageGuide(BaseApp.getInstance().getContext())
                                }, 500)
                            }
                        }
                    }
                    // if not show floating alertwin
                    if (step == 2) {
                        // Overlay-only path: once it is granted, closes request 101, returns to
                        // this screen and stops.
                        if (PermissionsHelper.hasPermission(this, "android.permission.SYSTEM_ALERT_WINDOW")) {
                            try {
                                finishActivity(101)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            try {
                                startActivity(
                                    Intent(
                                        this,
                                        FloatingSolraFenSettingAct::class.java
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            stopPermissionCheck()
                        }
                    }
                    // if show app usage
                    if (step == 3) {
                        if (PermissionsHelper.hasUsageStatsPermission(this)) {
                            try {
                                finishActivity(102)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            try {
                                startActivity(
                                    Intent(
                                        this,
                                        FloatingSolraFenSettingAct::class.java
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Usage access was the last stage, so its guide is hidden before
                            // polling ends.
                            BaseApp.post {
                                FloatWindow.hideUsageGuide()
                            }
                            stopPermissionCheck()
                        }
                    }
                }
            }, {})
    }

    /**
     * Any returning request code stops polling, whichever screen it came from.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.log("FloatingBall onActivityResult")
        stopPermissionCheck()
    }

    /**
     * Picks the layout again on every resume, so coming back from settings redraws everything. The
     * first branch allows the switches when setup already ran, SDK≥21, the overlay is still
     * missing, but usage access and isPermissionGranted both pass. For example, overlay denied
     * plus usage granted after init shows the switches, while the same state before init falls
     * through to hasFloatBallPermissions.
     */
    override fun onResume() {
        super.onResume()
        L.log("FloatingBall onResume")
        // overlay still missing, but usage access and background pop are granted
        if (SPHelper.getInstance().getBoolean("init_float_ball", false)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && !PermissionsHelper.hasPermission(
                this,
                "android.permission.SYSTEM_ALERT_WINDOW"
            ) && PermissionsHelper.hasUsageStatsPermission(BaseApp.getInstance().getContext()) && isPermissionGranted(this)
        ) {
            showPermissionLayout()
        } else if (hasFloatBallPermissions(this)) {
            showPermissionLayout()
        } else {
            showNonePermissionLayout()
        }
        // Consumed once, so later resumes do not show the confirm dialog again.
        if (showConfirmOnResume) {
            showPermissionConfirmDialog()
            showConfirmOnResume = false
        }
        // Runs on every resume so no guide overlay stays on top after the user comes back.
        FloatWindow.hideUsageGuide()
        FloatWindow.hideBackgroundPopGuide()
    }

    override fun onStop() {
        super.onStop()
        // Cleanup runs only when finishing, so while the user is away in system settings, polling
        // continues and the dialogs stay attached.
        if (isFinishing) {
            stopPermissionCheck()
            dismissDialogs(userConfirmDialog, remindDialog)
        }
    }
}
