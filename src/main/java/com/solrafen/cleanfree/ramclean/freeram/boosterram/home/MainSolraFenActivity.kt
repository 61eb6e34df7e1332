/*
 * Runs the app's home screen: a three-page ViewPager (home, functions, more) driven by a bottom
 * CommonTabLayout, plus the prompts, ads, shortcuts and alarms that run when the screen starts,
 * resumes, receives a new intent or closes. Jump fields read from the launching intent in
 * initExtras feed MainFragment's jump parameters and also hold back the VIP bottom dialog and the
 * subscription-restore dialog, so that intent-driven launches are not interrupted. Fragment
 * references are captured in MainPagerAdapter.instantiateItem, and work that needs MainFragment
 * before it exists waits in pendingMainTask. Purchases go through a lazily created GooglePayUtil
 * for "subs". Results come back through the billing, verify-receipt, open-VIP and dialog callbacks
 * this class implements.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.android.skyunion.ad.IGGAdCommand
import com.android.skyunion.ad.command.ADCloseCommand
import com.solrafen.cleanfree.ramclean.freeram.command.AccelerationRefreshCommand
import com.solrafen.cleanfree.ramclean.freeram.command.MainScrollGetToBottomCommand
import com.solrafen.cleanfree.ramclean.freeram.command.RestartAppCommand
import com.solrafen.cleanfree.ramclean.freeram.data.UserLevelStateCommand
import com.skyunion.android.base.RxBus
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.TypedArray
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.android.billingclient.api.Purchase
import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.baseui.BaseFragment
import com.android.skyunion.component.ComponentFactory
import com.android.skyunion.language.LocalManageUtil
import com.appsflyer.AppsFlyerLib
import com.ralrobex.phonebooster.control.DefaultAd
import com.ralrobex.phonebooster.control.Monitor
import com.ralrobex.phonebooster.dialog.CloseAppDialog
import com.ralrobex.phonebooster.noti.AlarmReceiver
import com.ralrobex.phonebooster.tracking.Analytic
import com.ralrobex.phonebooster.utils.CallToAction
import com.ralrobex.phonebooster.utils.PreferUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp
import com.solrafen.cleanfree.ramclean.freeram.boosterram.SplashSolraFenActivity
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.AutoStartDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonTipDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.ExitAdDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.RestoreSubscriptionDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.SnapshotPopupDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.UpdateDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.VipMainBomDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.ChangeAppIconUtil
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumSolraFenActivity
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.TrashCleanHelper
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.UserLevelDetail
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.VersionModel
import com.solrafen.cleanfree.ramclean.freeram.receiver.HomeWatcherReceiver
import com.solrafen.cleanfree.ramclean.freeram.service.SolraFenOnService
import com.solrafen.cleanfree.ramclean.freeram.util.ADCustomUtil
import com.solrafen.cleanfree.ramclean.freeram.util.AppThreadPoolExecutor
import com.solrafen.cleanfree.ramclean.freeram.util.BadgeUtil
import com.solrafen.cleanfree.ramclean.freeram.util.CleanPermissionHelper
import com.solrafen.cleanfree.ramclean.freeram.util.GameCenterUtil
import com.solrafen.cleanfree.ramclean.freeram.util.GooglePayUtil
import com.solrafen.cleanfree.ramclean.freeram.util.GooglePayVerifyReceiptCallback
import com.solrafen.cleanfree.ramclean.freeram.util.LogUtil
import com.solrafen.cleanfree.ramclean.freeram.util.OpenVipCallback
import com.solrafen.cleanfree.ramclean.freeram.util.RemoteConfigUtils
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.getConfig
import com.solrafen.cleanfree.ramclean.freeram.util.getSubscriptionSku
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import com.solrafen.cleanfree.ramclean.freeram.util.isFastDoubleClick
import com.solrafen.cleanfree.ramclean.freeram.util.isFastInsertAd
import com.solrafen.cleanfree.ramclean.freeram.util.isFastResume
import com.solrafen.cleanfree.ramclean.freeram.util.isOpenVip
import com.solrafen.cleanfree.ramclean.freeram.util.loadShowTimes
import com.solrafen.cleanfree.ramclean.freeram.util.parseIntOrDefault
import com.solrafen.cleanfree.ramclean.freeram.util.reportEvent
import com.solrafen.cleanfree.ramclean.freeram.util.resetVerifyState
import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd
import com.solrafen.cleanfree.ramclean.freeram.util.showVipCenter
import com.solrafen.cleanfree.ramclean.freeram.util.verifyPurchase
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.common.UserHelper
import com.skyunion.android.base.common.UserModel
import com.skyunion.android.base.net.model.ResponseModel
import com.skyunion.android.base.service.DaemonEnv
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.ObjectUtils
import com.skyunion.android.base.utils.RomUtils
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.TimeUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar

/**
 * Besides hosting the pages, the activity is the callback target for the VIP bottom dialog
 * (onBannerClick), open-VIP requests (onOpenVip), GooglePayUtil purchase events and receipt
 * verification (onVerifyResult).
 */
class MainSolraFenActivity : BaseActivity(), VipMainBomDialog.OnVipMainBomDialogCallBack,
    OpenVipCallback, GooglePayUtil.OnBuyListener, GooglePayVerifyReceiptCallback {
    private var startTime: Long = 0
    /**
     * Created once in initView, before checkUpdate(false) runs, and reused by every later update
     * check. While it is visible, checkUpdate treats the screen as busy and sends no new version
     * request.
     */
    private var updateDialog: UpdateDialog? = null

    /**
     * 表示是否正在请求升级接口
     */
    private var isCheckingUpgrade = false
    /**
     * Assigned only in MainPagerAdapter.instantiateItem, so it stays null until the pager builds
     * page 0. Callers therefore use safe calls, and checkUpdate queues its work in pendingMainTask
     * when this is still null.
     */
    private var mainFragment: MainFragment? = null
    /**
     * Set in instantiateItem. It is public, so code outside the activity can reach the functions
     * page once the pager has built it.
     */
    var functionFragment: FunctionFragment? = null
    /**
     * Set in instantiateItem. refreshVipState and the game-center check in initData skip their
     * work while this is still null.
     */
    var moreFragment: MoreFragment? = null

    /**
     * jumpPage, jumpMode and jumpFrom come from the launching intent in initExtras and are handed
     * to MainFragment when page 0 is created. Any non-empty page or non-zero mode/from counts as
     * an intent-driven launch, which blocks the VIP dialog and checkSubscriptionRestore(true).
     */
    private var jumpPage: String? = null
    private var jumpMode = 0
    private var jumpFrom = 0
    /**
     * notification的主动跳转类型
     */
    private var notificationType = 0
    /**
     * The launching intent's action. Intent.ACTION_MAIN is treated like no action, so a plain
     * launcher start does not count as an intent-driven launch.
     */
    private var jumpAction: String? = null
    /**
     * 通知参数
     */
    private var questionId: String? = null
    private var notificationContentList: String? = null
    private var propertyId: String? = null
    @Volatile
    private var isInsertAdShown = false
    /**
     * Copied from isInsertAdShown when the home interstitial is shown. While true, onOpenVip
     * stores the requested property in delayedPropertyId instead of opening the premium screen
     * over the ad.
     */
    var isDelayVip = false
    var delayedPropertyId: String? = null
    /**
     * Created on first use and reused afterwards, so its state, order info and callback are
     * overwritten on each showRestoreSubscriptionDialog call. releaseOnStop dismisses it if it is
     * visible while the activity finishes.
     */
    private var restoreSubscriptionDialog: RestoreSubscriptionDialog? = null
    /**
     * Created lazily by getGooglePayUtil or initGooglePay with the "subs" product type, with this
     * activity as the buy listener. Both creation paths are identical, so whichever runs first
     * wins.
     */
    private var googlePayUtil: GooglePayUtil? = null

    /**
     * One dialog instance shared by showSubscribeSuccessDialog and showCommonTip. Values set by
     * one caller stay on the instance unless the next caller overwrites them.
     */
    private var commonTipDialog: CommonTipDialog? = null

    /**
     * onPageSelected copies currentPageName into savedPageName before changing it, and the exit
     * dialog's cancel action copies it back. Page 1 leaves currentPageName unchanged, so it keeps
     * the name of the page the user came from.
     */
    private var currentPageName:String? = "Home_Home_Native"
    private var savedPageName:String? = "Home_Home_Native"
    /**
     * 是否有新的Intent
     */
    @Volatile
    private var isNewIntent = false
    private var versionDisposable: Disposable? = null

    /**
     * Holds at most one deferred action. instantiateItem runs it 500 ms after a new MainFragment
     * is captured and then clears it. A later assignment replaces an earlier one that has not run
     * yet.
     */
    private var pendingMainTask: Runnable? = null

    private var exitAdDialog: ExitAdDialog? = null

    private fun checkPowerErrorEvent() {
        val upPowerErrorEventTime = SPHelper.getInstance()
            .getLong("up_power_error_event_time", -1L)
        if (-1L == upPowerErrorEventTime) {
            SPHelper.getInstance().getBoolean("power_error", true)
        } else {
            val dayCurrent = TimeUtil.formatDay(upPowerErrorEventTime)
            val dayNow = TimeUtil.formatDay(System.currentTimeMillis())
            if (dayCurrent != dayNow) {
                SPHelper.getInstance().getBoolean("power_error", true)
            }
        }
    }

    /**
     * 通过反射把 Activity 的 mCalled 标记为 true
     */
    private fun markActivityCalled() {
        // Activity keeps a private mCalled flag that it checks after lifecycle callbacks to
        // confirm the super method ran. onResume calls this from its catch block so that an
        // exception thrown after super.onResume() does not also fail that check. Reflection
        // failures are only printed.
        try {
            val field = Activity::class.java.getDeclaredField("mCalled")
            field.isAccessible = true
            field.setBoolean(this, true)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 应用快捷方式
     */
    private fun createAppShortcuts() {
        // 动态快捷方式需要 API 25 及以上
        try {
            // Below API 25 nothing happens. From API 25 on, the device's total memory, as reported
            // by DeviceUtils, chooses between the full shortcut set (above 2) and the reduced
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                val shortcutManager = getSystemService(ShortcutManager::class.java)
                val total = DeviceUtils.getTotalMemory()
                L.log("total:$total")
                if (total > 2) {
                    // Replacement only happens while fewer than 5 dynamic shortcuts exist, so the
                    // full set is not rebuilt on every launch once it is in place. A null
                    // ShortcutManager makes the !! throw, and the outer catch swallows that.
                    if (shortcutManager!!.dynamicShortcuts.size < 5) {
                        val shortcutList: MutableList<ShortcutInfo> = ArrayList()
                        var shortcutInfo: ShortcutInfo
                        var shortcutId: String
                        // A single Intent is reused for every shortcut. It targets the splash
                        // screen or this activity, depending on
                        // RemoteConfigUtils.isSplashEnabled(), and only its action is changed
                        // before each builder call.
                        val intent = Intent(
                            this,
                            if (RemoteConfigUtils.isSplashEnabled()) {
                                SplashSolraFenActivity::class.java
                            } else {
                                MainSolraFenActivity::class.java
                            }
                        )
                        // junk clean
                        shortcutId = "Home_JunkFiles"
                        // The action is the fixed prefix plus the shortcut id. For example, id
                        // "Home_JunkFiles" yields the action that showFullAds logs as
                        // shortcut_clean_file and that loadDefaultAd accepts as a shortcut launch.
                        intent.action =
                            "com.solrafen.cleanfree.ramclean.freeram.shortcut.$shortcutId"
                        shortcutInfo = ShortcutInfo.Builder(
                            this,
                            shortcutId
                        )
                            .setShortLabel(getString(R.string.Home_JunkFiles))
                            .setLongLabel(getString(R.string.Home_JunkFiles))
                            .setIcon(
                                Icon.createWithResource(
                                    this, R.drawable.icon_garbage
                                )
                            )
                            .setIntent(intent)
                            .build()
                        shortcutList.add(shortcutInfo)
                        // boost
                        shortcutId = "Home_PhoneBoost"
                        intent.action =
                            "com.solrafen.cleanfree.ramclean.freeram.shortcut.$shortcutId"
                        shortcutInfo = ShortcutInfo.Builder(
                            this,
                            shortcutId
                        )
                            .setShortLabel(getString(R.string.Home_PhoneBoost))
                            .setLongLabel(getString(R.string.Home_PhoneBoost))
                            .setIcon(
                                Icon.createWithResource(
                                    this, R.drawable.icon_accelerate
                                )
                            )
                            .setIntent(intent)
                            .build()
                        shortcutList.add(shortcutInfo)
                        // battery
                        shortcutId = "PowerSaving"
                        intent.action =
                            "com.solrafen.cleanfree.ramclean.freeram.shortcut.$shortcutId"
                        shortcutInfo = ShortcutInfo.Builder(
                            this,
                            shortcutId
                        )
                            .setShortLabel(getString(R.string.PowerSaving))
                            .setLongLabel(getString(R.string.PowerSaving))
                            .setIcon(
                                Icon.createWithResource(
                                    this,
                                    R.drawable.desktop_ic_battery
                                )
                            )
                            .setIntent(intent)
                            .build()
                        shortcutList.add(shortcutInfo)
                        // CPU_Cooling
                        shortcutId = "CPU_Cooling"
                        intent.action =
                            "com.solrafen.cleanfree.ramclean.freeram.shortcut.$shortcutId"
                        shortcutInfo = ShortcutInfo.Builder(
                            this,
                            shortcutId
                        )
                            .setShortLabel(getString(R.string.CPU_Cooling))
                            .setLongLabel(getString(R.string.CPU_Cooling))
                            .setIcon(
                                Icon.createWithResource(
                                    this, R.drawable.icon_cooling
                                )
                            )
                            .setIntent(intent)
                            .build()
                        shortcutList.add(shortcutInfo)
                        // safety，构建后不加入列表
                        shortcutId = "Safety_Detection"
                        intent.action =
                            "com.solrafen.cleanfree.ramclean.freeram.shortcut.$shortcutId"
                        shortcutInfo = ShortcutInfo.Builder(
                            this,
                            shortcutId
                        )
                            .setShortLabel(
                                getString(R.string.virus_title_btn)
                            )
                            .setLongLabel(
                                getString(R.string.virus_title_btn)
                            )
                            .setIcon(
                                Icon.createWithResource(
                                    this, R.drawable.icon_testing
                                )
                            )
                            .setIntent(intent)
                            .build()
                        // setDynamicShortcuts replaces the app's whole dynamic set with this list,
                        // which holds four entries: junk files, phone boost, power saving and CPU
                        // cooling.
                        shortcutManager.dynamicShortcuts = shortcutList
                    }
                } else {
                    // On lower-memory devices the branch runs only while fewer than 2 dynamic
                    // shortcuts exist.
                    if (shortcutManager!!.dynamicShortcuts.size < 2) {
                        val shortcutList: MutableList<ShortcutInfo> = ArrayList()
                        var shortcutInfo: ShortcutInfo
                        val startIntent: Intent
                        // feedback
                        startIntent =
                            Intent(
                                this,
                                if (RemoteConfigUtils.isSplashEnabled()) {
                                    SplashSolraFenActivity::class.java
                                } else {
                                    MainSolraFenActivity::class.java
                                }
                            )
                        startIntent.action =
                            "com.solrafen.cleanfree.ramclean.freeram.shortcut.Feedback"
                        shortcutInfo = ShortcutInfo.Builder(
                            this,
                            "Feedback"
                        )
                            .setShortLabel(getString(R.string.Feedback))
                            .setLongLabel(getString(R.string.Feedback))
                            .setIcon(
                                Icon.createWithResource(
                                    this,
                                    R.drawable.desktop_ic_feedback
                                )
                            )
                            .setIntent(startIntent)
                            .build()
                        startIntent.action =
                            "com.solrafen.cleanfree.ramclean.freeram.shortcut.Clean_Lite"
                        shortcutInfo = ShortcutInfo.Builder(
                            this,
                            "Clean_Lite"
                        )
                            .setShortLabel(getString(R.string.Experiece_Lite))
                            .setLongLabel(getString(R.string.Experiece_Lite))
                            .setIcon(
                                Icon.createWithResource(
                                    this,
                                    R.drawable.desktop_ic_trial_version
                                )
                            )
                            .setIntent(startIntent)
                            .build()
                        // 这里设置的是空列表
                        shortcutManager.dynamicShortcuts = shortcutList
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, including a null ShortcutManager, is only printed, so shortcut creation
            // can never crash the delayed task in initData.
            e.printStackTrace()
        }
    }

    /**
     * 通过反射把 Activity 的 screenOrientation 重置为未指定
     */
    private fun resetActivityOrientation(): Boolean {
        // Reads the Activity's private mActivityInfo by reflection and changes its
        // screenOrientation in place. The result is true when the change succeeded and false when
        // any reflective step threw.
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field[this] as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 设置底部导航
     */
    private fun setupTabLayout() {
        // The tab bar only drives the pager. Syncing in the other direction, from pager to tab
        // bar, happens in setupViewPager's onPageSelected.
        findViewById<CommonTabLayout>(R.id.tab_layout)?.let {
            it.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Tab 1 fires both a reportEvent and a trackEvent, tab 2 fires only a
                    // trackEvent, and tab 0 fires nothing.
                    if (1 == position) {
                        reportEvent("Tab_Function")

                        trackEvent("Home_Tab_Function_Click")
                    } else if (2 == position) {
                        trackEvent("Home_Tab_More_Click")
                    }
                    findViewById<ViewPager>(R.id.view_pager)?.run {
                        // Switching without animation skips the intermediate page, so
                        // onPageSelected fires once for the target page. That callback also
                        // updates the bar styles and red dots.
                        setCurrentItem(position, false)
                    }
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }
    }

    /**
     * 设置ViewPager
     */
    private fun setupViewPager() {
        // The adapter uses the activity's supportFragmentManager, so page fragments survive
        // activity recreation and are found again by tag in instantiateItem.
        val adapter =
            MainPagerAdapter(
                supportFragmentManager
            )
        findViewById<ViewPager>(R.id.view_pager)?.run {
            this.adapter = adapter
        }
        findViewById<ViewPager>(R.id.view_pager)?.run {
            // With three pages and a limit of 2, every page stays instantiated from any position.
            // All three fragment fields are filled once the pager has laid out.
            offscreenPageLimit = 2
        }
        findViewById<ViewPager>(R.id.view_pager)?.run {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Runs for both swipes and tab taps, and keeps tab selection, page-name tracking,
                // status bar, bottom bar and red dots in step with the visible page.
                override fun onPageSelected(position: Int) {
                    savedPageName = currentPageName
                    when (position) {
                        // Leaving for page 0 resets the functions page's state with 0, and also
                        // records the home page name for the exit dialog.
                        0 ->{
                            functionFragment?.resetState(0)
                            currentPageName = "Home_Home_Native"

                        }
                        // Page 1 resets the home page, clears the functions page's pending lock
                        // source and reports a show event. It does not touch currentPageName.
                        1 -> {
                            mainFragment?.resetState(0)
                            functionFragment?.clearPendingLockFrom()
                            trackEvent("Home_Tab_Function_Show")

                        }
                        2 -> {
                            functionFragment?.resetState(0)
                            mainFragment?.resetState(0)
                            currentPageName = "Home_More_Native"
                            trackEvent("Home_Tab_More_Show")
                        }
                        else -> {
                        }
                    }
                    // Needed so that swiping also moves the tab selection, since the tab listener
                    // only covers taps.
                    findViewById<CommonTabLayout>(R.id.tab_layout)?.run {
                        currentTab = position

                    }
                    // Every page change clears the light-status-bar flag, so each page starts from
                    // the same status bar look.
                    setLightStatusBar(false)
                    updateBottomBarStyle(position)
                    updateTabRedDot()
                    updateUpdateTab()
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // 200 ms after setup, page 0 is selected again without animation, unless the activity is
        // finishing by then.
        findViewById<ViewPager>(R.id.view_pager)?.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            findViewById<ViewPager>(R.id.view_pager)?.setCurrentItem(
                0,
                false
            )
        }, 200)
    }

    /**
     * 判断window是否为透明
     * @return
     */
    private fun checkWindowTranslucent(): Boolean {
        // Checks whether the window theme is translucent or floating by reading the hidden
        // internal Window styleable array and calling ActivityInfo's static
        // isTranslucentOrFloating through reflection. Any failure leaves the result false.
        var result = false
        var windowStyle: TypedArray? = null
        try {
            val styleableClass =
                Class.forName("com.android.internal.R\$styleable")
            val windowStyleable = styleableClass.getField("Window")[null]
            windowStyle = obtainStyledAttributes(
                windowStyleable as IntArray
            )
            val isTranslucentOrFloating = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            isTranslucentOrFloating.isAccessible = true
            // The method is static, so it is invoked with a null receiver and the styled
            // attributes as its only argument.
            result = isTranslucentOrFloating.invoke(null, windowStyle) as Boolean
            isTranslucentOrFloating.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recycled in finally so the TypedArray is returned even when reflection fails after
            // obtainStyledAttributes.
            windowStyle?.recycle()
        }
        return result
    }

    private fun checkFastDoubleClick() {
        try {
            if (!isFastDoubleClick()) {
            }
        } catch (e: OutOfMemoryError) {
        }
    }

    /**
     * 更新功能tab栏小红点
     */
    private fun updateTabRedDot() {
        // Both flags default to true, so the functions tab (index 1) shows a dot until both the
        // privacy-album and intruder-snaps flags have been stored as false. Either one still true
        // keeps the dot.
        if (SPHelper.getInstance().getBoolean(
                "new_privacy_album_red_show",
                true
            ) || SPHelper.getInstance().getBoolean(
                "new_intruder_snaps_red_show",
                true
            )
        ) {
            findViewById<CommonTabLayout>(R.id.tab_layout)?.run {
                showDot(1)
            }
        } else {
            findViewById<CommonTabLayout>(R.id.tab_layout)?.run {
                hideMsg(1)
            }
        }
    }

    /**
     * Runs before the layout is set. The SDK_INT check is an equality, so only API 26 devices take
     * this path.
     */
    override fun beforeSetContentView() {
        super.beforeSetContentView()
        // Android 8.0 上透明主题的 Activity 需要重置 Orientation
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (checkWindowTranslucent()) {
                resetActivityOrientation()
            }
        }
    }

    /**
     * 展示VIP弹窗
     */
    private fun showVipDialogIfNeeded(): Boolean {
        // The checks run in order: finishing, an open H5 game dialog on the home page, then an
        // intent-driven launch. Any of them returns false before isOpenVip is asked.
        if (isFinishing) {
            L.info("vip- isFinishing()")
            return false
        }else if (mainFragment != null && mainFragment!!.isShowH5GameDialog()) {
            L.info("vip- mMainFragment.isShowH5GameDialog()")
            return false
        } else if ((ObjectUtils.isNotEmpty(jumpAction)
                    && Intent.ACTION_MAIN != jumpAction)
            || ObjectUtils.isNotEmpty(jumpPage) || jumpMode != 0 || jumpFrom != 0
            || -1 != notificationType
        ) {
            L.info(
                "vip- 防止vip弹框中断用户现用操作" +
                        " isNotEmpty(mJumpAction):" + ObjectUtils.isNotEmpty(jumpAction) +
                        ", isNotEmpty:" + ObjectUtils.isNotEmpty(jumpPage) +
                        ", mJumpMode:" + (jumpMode != 0) +
                        ", mJumpFrom:" + (jumpFrom != 0) +
                        ", mType:" + (-1 != notificationType) +
                        ", mJumpAction:$jumpAction, mJumpPage:$jumpPage"
            )
            return false
        } else {
            val isOpenVip = isOpenVip(this)
            L.info("vip- isOpenVip:$isOpenVip")
            // A true result only reports that showVipMainBomDialog was called. That method's VIP,
            // switch, interval and daily-count checks may still show nothing.
            if (!isOpenVip ) {
                showVipMainBomDialog()
                return true
            }
            return false
        }
    }

    /**
     * Loads the banner and back-to-app native ad, starts AppsFlyer and the daemon, then schedules
     * three delayed tasks on the views: the prompt chain at 500 ms, the game-center check at 300
     * ms and the shortcuts at 1000 ms. Each task returns early if the activity is finishing.
     */
    override fun initData() {
        CallToAction.showBanner(this)
        CallToAction.loadNativeBackApp(this)
        AppsFlyerLib.getInstance().start(this)

        L.log("MainActivity  initData")
        L.log("Clean_AD_APP_OPEN main oncreat")
        // 开启进程保护
        DaemonEnv.start(
            SolraFenOnService::class.java,
            MainSolraFenActivity::class.java.name
        )
        checkUserSnid()
        // 初始化线程池
        initThreadPool()
        // 检测电量异常事件上报
        checkPowerErrorEvent()
        loadShowTimes()
        findViewById<CommonTabLayout>(R.id.tab_layout)?.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }

            // The restore-subscription dialog takes priority. Only when it is not shown does
            // MainFragment get onHomeShow and, 500 ms later (about 1 s after initData), the VIP
            // dialog check. This path therefore never raises both prompts.
            if (!checkSubscriptionRestore(true)) {
                mainFragment?.onHomeShow()
                findViewById<CommonTabLayout>(R.id.tab_layout)?.postDelayed({
                    L.info("vip- isOpen:" + showVipDialogIfNeeded())
                }, 500)
            }
        }, 500)
        findViewById<CommonTabLayout>(R.id.tab_layout)?.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            createAppShortcuts()
        }, 1000L)
        // Only reports an analytics event when an alternate icon is active. The icon itself is
        // reset in onDestroy.
        checkAppIconChange()

        findViewById<ViewPager>(R.id.view_pager)?.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            // When no game center is available, both the bottom game button and the More page's
            // game entry are hidden. If moreFragment is still null at 300 ms, the safe call skips
            // that part.
            if (!GameCenterUtil.isGameCenterAvailable(this@MainSolraFenActivity)) {
                findViewById<ImageView>(R.id.gameTab)?.run {
                    visibility = View.GONE
                }

                moreFragment?.hideGameEntry()
            }
        }, 300)
    }

    /**
     * Each RxBus stream is composed with bindToLifecycle, so its subscription ends with this
     * activity's lifecycle. Every stream gets its own consumer and error consumer built around
     * this activity.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.gameTab)?.setOnClickListener(MainSolraFenGameTabClickListener(this))
        val bus = RxBus.getDefault()
        bus.toObservable(MainScrollGetToBottomCommand::class.java).compose(bindToLifecycle<MainScrollGetToBottomCommand>())
            .subscribe(MainSolraFenScrollConsumer(this), MainSolraFenScrollErrorConsumer.instance)
        // Only the restart command uses toObservableSticky; the other commands use toObservable.
        bus.toObservableSticky(RestartAppCommand::class.java).compose(bindToLifecycle<RestartAppCommand>())
            .subscribe(MainSolraFenRestartConsumer(this), MainSolraFenRestartErrorConsumer.instance)
        bus.toObservable(AccelerationRefreshCommand::class.java).compose(bindToLifecycle<AccelerationRefreshCommand>())
            .subscribe(MainSolraFenAccelerationConsumer(this), MainSolraFenAccelerationErrorConsumer.instance)
        bus.toObservable(UserLevelStateCommand::class.java).compose(bindToLifecycle<UserLevelStateCommand>())
            .subscribe(MainSolraFenUserLevelConsumer(this), MainSolraFenUserLevelErrorConsumer.instance)
        // The ad-close and ad-command handlers are created once and called through lambdas. Errors
        // from both streams go to the shared logging error consumer.
        val adClosed = MainSolraFenAdClosedConsumer(this)
        bus.toObservable(ADCloseCommand::class.java).compose(bindToLifecycle<ADCloseCommand>())
            .subscribe({ adClosed.onAdClosed(it) }, MainSolraFenLogErrorConsumer.instance)
        val adCommand = MainSolraFenAdCommandConsumer(this)
        bus.toObservable(IGGAdCommand::class.java).compose(bindToLifecycle<IGGAdCommand>())
            .subscribe({ adCommand.handleAdCommand(it) }, MainSolraFenLogErrorConsumer.instance)
    }

    /** Whether the home screen is going away, so that no feature should open from it now. */
    fun isHomeBlocked(showTip: Boolean): Boolean = isFinishing || isDestroyed

    /** The app starts again from the home screen (after a language change). */
    fun restartApp() {
        // NEW_TASK together with CLEAR_TASK removes the current task's activities, so the new
        // instance becomes the only one. finish() then ends this instance as well.
        startActivity(Intent(this, MainSolraFenActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** The pages show the user's VIP state again; a new subscriber hears so when showTip. */
    fun refreshVipState(showTip: Boolean) {
        // Goes through MoreFragment's static refreshVipState with the current fragment. Nothing
        // happens here if the More page has not been built yet.
        moreFragment?.let { MoreFragment.refreshVipState(it) }
        // The upgrade tip is shown only when the caller asks for it and isVip() already reports
        // true.
        if (showTip && isVip()) onUpgradeSuccess()
    }

    /** A VIP user's pages show no ads. */
    fun refreshAdState() {
        // Non-VIP users get the banner reloaded. For VIP users nothing is done here.
        if (!isVip()) CallToAction.showBanner(this)
    }

    /** The subscription the closed insert ad held back (isDelayVip). */
    var vipDisposable: Disposable? = null

    override fun onUpgradeSuccess() {
        // Shows the shared tip dialog with the upgrade-success title and description resources.
        showCommonTip(R.string.Vip_Upgrade_OK_Title, R.string.Vip_Upgrade_OK_Desc2)
    }

    override fun onBillingConnected() {
    }

    override fun onBillingDisconnected() {
    }

    override fun onPurchaseCanceled() {
    }

    override fun initExtras() {
        // Clears the launcher badge count to 0 whenever the extras are read.
        BadgeUtil.setBadgeCount(0, this, null)
        // The defaults here (mode 0, from 0, type -1, null strings) are what the VIP and restore
        // gates treat as a plain start. Example: a launcher start carries ACTION_MAIN and no
        // extras, so every gate stays open.
        jumpAction = intent.action
        jumpPage = intent.getStringExtra("extra_jump_page")
        jumpMode = intent.getIntExtra("intent_param_mode", 0)
        jumpFrom = intent.getIntExtra("intent_param_from", 0)
        notificationType =
            intent.getIntExtra("extra_notification_type", -1)
        questionId = intent.getStringExtra("extra_question_id")
        //通知信息
        notificationContentList =
            intent.getStringExtra("extra_notification_content_list")
        propertyId = intent.getStringExtra("property_id")
    }

    /**
     * Returns the cached instance and creates it on the first call. It never triggers a SKU query,
     * unlike initGooglePay.
     */
    fun getGooglePayUtil(): GooglePayUtil? {
        if (googlePayUtil == null) {
            googlePayUtil = GooglePayUtil(this)
            googlePayUtil?.init("subs", this)
        }
        return googlePayUtil
    }

    override fun onBannerClick() {
        // Reached from the VIP bottom dialog's callback. It reports the click and opens the
        // premium screen with source code 4.
        trackEvent("Home_BottomBanner_Click")
        PremiumSolraFenActivity.start(this, 4)
    }

    private fun exitApp() {
        try {
            // A failure while releasing TrashCleanHelper is only printed, so the preference write
            // and finish() below still run.
            TrashCleanHelper.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 在这里把“是否第一次进入主界面”信息改为false
        SPHelper.getInstance().putBoolean("first_main", false)
        finish()
        // System.gc() only asks the runtime for a collection. It does not wait for one to happen.
        System.gc()
    }

    private fun releaseOnStop() {
        // dismissAllowingStateLoss is used because onStop can run after the instance state has
        // been saved, when a plain dismiss would be rejected by the FragmentManager.
        if (restoreSubscriptionDialog != null && restoreSubscriptionDialog!!.isVisible) {
            restoreSubscriptionDialog!!.dismissAllowingStateLoss()
        }
        // Called only when this activity is finishing, and it finishes every activity BaseApp
        // tracks.
        BaseApp.getInstance().finishAllActivities()
    }

    /**
     * 显示开机自启弹窗
     */
    private fun showAutoStartDialogIfNeeded(): Boolean {
        // Devices that CleanPermissionHelper reports as unsupported never get the dialog, and back
        // handling falls through to the close-app dialog.
        if (!CleanPermissionHelper.isAutoStartSupported()) {
            return false
        }
        val isAutoStartAllowed = SPHelper.getInstance().getBoolean(
            "background_auto_start_is_allowed", false
        )
        // Shown at most once per install. The flag and the show event are recorded even if the
        // activity is already finishing and the dialog itself was skipped, and true is still
        // returned.
        if (!SPHelper.getInstance().getBoolean("has_show_auto_start_dialog", false) && !isAutoStartAllowed) {
            if (!isFinishing) {
                val autoStartDialog =
                    AutoStartDialog()
                autoStartDialog.setFrom(0)
                autoStartDialog.showDialog(supportFragmentManager)
            }
            trackEvent("Red_Auto_Dialog_Show")
            SPHelper.getInstance().putBoolean("has_show_auto_start_dialog", true)
            return true
        }
        return false
    }

    /**
     * 展示来自设置的开机自启弹窗
     */
    private fun showAutoStartDialogFromSettings(): Boolean {
        // Requires the open_autostart preference. It is shown at most once, tracked by
        // is_show_autostart_dialog, and only while auto-start is not already allowed. It passes
        // source 1 to the dialog, where the back-press path passes 0.
        if (SPHelper.getInstance().getBoolean(
                "open_autostart",
                false
            )
        ) {
            val isAutoStartAllowed = SPHelper.getInstance().getBoolean(
                "background_auto_start_is_allowed", false
            )
            val isShowAutoStartDialog =
                SPHelper.getInstance().getBoolean("is_show_autostart_dialog", false)
            if (!isAutoStartAllowed && !isShowAutoStartDialog && !isFinishing) {
                val dialog =
                    AutoStartDialog()
                dialog.setFrom(1)
                dialog.showDialog(supportFragmentManager)
                SPHelper.getInstance()
                    .putBoolean("is_show_autostart_dialog", true)
                return true
            }
        }
        return false
    }

    /**
     * 退出广告弹窗，不能展示时直接退出
     */
    private fun showExitDialog(): Boolean {
        exitAdDialog?.dismiss()
        if (ADCustomUtil.canShowExitAd()) {
            exitAdDialog = ExitAdDialog()
            exitAdDialog?.setOnExitClick {
                exitApp()
            }
            exitAdDialog?.setOnCloseClick {
                exitApp()
            }
            exitAdDialog?.setOnCancelClick {
                currentPageName = savedPageName
            }
            exitAdDialog?.showDialog(supportFragmentManager)
            return false
        }
        exitApp()
        return false
    }

    /**
     * The current fragment gets the back press first. The activity never calls
     * super.onBackPressed(), so back on the home screen never finishes it directly: an empty back
     * stack leads to the one-time auto-start dialog or else the close-app dialog, and a non-empty
     * one is popped.
     */
    override fun onBackPressed() {
        val fragment = currentFragment
        if (fragment == null || !fragment.handleBackPressed()) {
            if (supportFragmentManager.backStackEntryCount == 0) {
                if (!showAutoStartDialogIfNeeded()) {
                    showCloseAppDialog()
                }
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        L.log("MainActivity  onDestroy")
        // The exit time is stored under the same key that onResume and onStop also write.
        SPHelper.getInstance().putLong(
            "update_exit_app_time",
            System.currentTimeMillis()
        )
        try {
            val iconState = SPHelper.getInstance().getInt(
                "app_icon_state",
                ChangeAppIconUtil.getDefaultIconState()
            )
            // Because && binds tighter than ||, the first and second alternate icons are always
            // reset, while the VIP icon is reset only when the user is not VIP or show_vip_icon is
            // false. Example: VIP icon state, VIP user and show_vip_icon true keeps the icon.
            if (iconState == ChangeAppIconUtil.getFirstAltIconState()
                || iconState == ChangeAppIconUtil.getSecondAltIconState()
                || iconState == ChangeAppIconUtil.getVipIconState()
                && (!UserHelper.isVip() || !SPHelper.getInstance().getBoolean(
                    "show_vip_icon",
                    false
                ))
            ) {
                // 重置为默认图标
                if (ChangeAppIconUtil.resetAppIcon()) {
                    trackEvent("Change_ICon_Unset")
                    SPHelper.getInstance()
                        .putInt(
                            "app_icon_state",
                            ChangeAppIconUtil.getDefaultIconState()
                        )
                    SPHelper.getInstance()
                        .putBoolean(
                            "show_vip_icon",
                            false
                        )
                }
            }
        } catch (throwable: Throwable) {
            // Any Throwable from the icon switch is printed so that onDestroy completes.
            throwable.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        L.log("MainActivity  onNewIntent")
        // onNewIntent does not replace getIntent() unless setIntent is called, which does not
        // happen here. showFullAds and loadDefaultAd therefore still see the launching intent.
        super.onNewIntent(intent)
        // Only reads and logs the current language. No resources are reloaded.
        restartLanguage()
        // Raised so that the next onResume knows it follows a new intent. onResume clears it on
        // its normal path.
        isNewIntent = true
        SplashSolraFenActivity.isIntentModeLaunch = true
        // The new intent's values are kept in locals. The fields set in initExtras keep the
        // launching intent's values, so the VIP and restore gates still see the first launch.
        val mode = intent.getIntExtra("intent_param_mode", 0)
        val from = intent.getIntExtra("intent_param_from", 0)
        val type = intent.getIntExtra(
            "extra_notification_type",
            -1
        )
        val questionId = intent.getStringExtra(
            "extra_question_id"
        )
        val jumpAction = intent.action
        val jumpPage = intent.getStringExtra(
            "extra_jump_page"
        )
        val notificationContentList: String? = intent.getStringExtra(
            "extra_notification_content_list"
        )
        val propertyId = intent.getStringExtra(
            "property_id"
        )

        L.info("splashJumpRun onNewIntent   mMainFragment:" + mainFragment)
        // The home page gets the new jump parameters and is marked as having a new intent. If the
        // home page has not been built yet, these parameters are not kept anywhere.
        if (mainFragment != null) {
            LogUtil.log("ttttt1", "mMainFragment: "+ mainFragment +" ,Activity: "+this)
            mainFragment?.setJumpParams(
                mode,
                from,
                jumpPage,
                type,
                jumpAction,
                questionId,
                notificationContentList,
                propertyId
            )
            mainFragment?.setNewIntent(true)
        }

        // Only mode 20 is forwarded to the functions page, which first stores the parameters and
        // then acts on them.
        if (functionFragment != null && mode == 20) {
            functionFragment?.updateLaunchParams(
                mode,
                from,
                jumpPage,
                type,
                jumpAction,
                questionId
            )
            functionFragment?.handleLaunchAction(
                mode,
                from,
                jumpPage,
                type,
                jumpAction
            )
        }
        // extra_check_upgrade asks for an immediate update check. With true, the dialog may appear
        // even for ignored versions, and the notification guide is not queued.
        if (intent.getBooleanExtra("extra_check_upgrade", false)) {
            checkUpdate(true)
        }
    }

    @Suppress("Deprecation")
    override fun onPause() {
        // Exceptions from the framework's onPause are printed instead of propagating.
        try {
            super.onPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRestart() {
        super.onRestart()
        L.log("Clean_AD_APP_OPEN main onRestart")
        // Forwards the restart to onAppRestart, which is not overridden on this screen.
        onAppRestart()
    }

    override fun onResume() {
        val thread: Thread = application.mainLooper.thread
        L.log("MainActivity  onResume 主线程id:" + thread.id)
        super.onResume()
        try {
            L.info("splashJumpRun MA - onResume()")
            // Returns before the try block ends, so this path also skips the isNewIntent reset at
            // the bottom of the method.
            if (isFastResume()) return
            HomeWatcherReceiver.resetFloatWindows()
            // Cleared on every counted resume, so the flag only reflects an interstitial shown by
            // the showMainInsertAd call below.
            isInsertAdShown = false
            SPHelper.getInstance().putLong(
                "update_exit_app_time",
                System.currentTimeMillis()
            )
            showMainInsertAd()
            L.info("splashJumpRun MA - showMainInsertAd()")
            checkFastDoubleClick()
            FloatWindow.refresh()
            updateTabRedDot()
            // 查询更新
            updateUpdateTab()
            // The settings-driven auto-start dialog takes priority. The intruder snapshot popup is
            // offered only when that dialog was not shown on this resume.
            if (!showAutoStartDialogFromSettings()) {
                showSnapshotPopupIfNeeded()
            }
            openBrowserJumpIfNeeded()
        } catch (exception: Exception) {
            // After any exception in the resume work, the framework's called flag is set by
            // reflection and the exception is printed.
            markActivityCalled()
            exception.printStackTrace()
        }
        // Reached after normal completion and after a caught exception, but not after the
        // isFastResume return.
        isNewIntent = false
    }

    override fun onStop() {
        super.onStop()
        try {
            L.log("MainActivity  onStop")
            // Work happens only when the activity is finishing: the exit time is stored and
            // releaseOnStop dismisses the restore dialog and finishes all tracked activities.
            // Throwables are printed.
            if (isFinishing) {
                SPHelper.getInstance().putLong(
                    "update_exit_app_time",
                    System.currentTimeMillis()
                )
                L.log("MainActivity isFinishing  onStop")
                releaseOnStop()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 首页插屏广告，只在闪屏广告展示失败时展示
     */
    private fun showMainInsertAd() {
        // Throttled calls return here and leave the splash flags untouched, so a skipped check can
        // still show the ad on a later resume.
        if (isFastInsertAd()) {
            L.info("splashJumpRun MA - showMainInsertAd过于频繁跳过")
            return
        }
        if (false) {
            L.info("splashJumpRun MA - showMainInsertAd广告关闭跳过")
            return
        }
        L.info(
            "splashJumpRun MA - 是否设置是否显示闪屏判断:"
                    + SPHelper.getInstance().getBoolean("is_splash_ad_show_failure", false)
        )
        // The interstitial shows only when the splash ad failed. The splash's flag is consumed on
        // every call. The stored preference is only logged and cleared; it does not decide.
        if (SplashSolraFenActivity.isSplashAdShowFailure) {
            L.warn(
                "IS_SPLASH_AD_SHOW_FAILURE, true: 展示插页- IS_SPLASH_AD_SHOW_FAILURE:"
                        + SPHelper.getInstance().getBoolean("is_splash_ad_show_failure", false)
                        + ", isSplashAdLoadError():" + SolraFenApp.isSplashAdLoadError()
            )
            // The ad result drives both isInsertAdShown and isDelayVip, so VIP screen requests
            // arriving while the interstitial is up are deferred. The stored failure preference is
            // cleared afterwards.
            isInsertAdShown = showInsertAd("Home_Home_Insert", this)
            SPHelper.getInstance().putBoolean("is_splash_ad_show_failure", false)
            isDelayVip = isInsertAdShown
        }
        // Both splash flags are reset on every call that passes the throttle. Without a new splash
        // failure, later resumes show no interstitial.
        SplashSolraFenActivity.isIntentModeLaunch = true
        SplashSolraFenActivity.isSplashAdShowFailure = false
    }

    private fun openBrowserJumpIfNeeded() {
        if (false) {
            L.log("触发浏览器跳转 - 间隔时间内, 直接跳过 ")
            return
        }
        L.log("触发浏览器跳转 - 是否跳转: false,  是否跳过:" + isNewIntent)
        if (isNewIntent) return
        if (false) {
            val factory: ComponentFactory =
                ComponentFactory.getInstance()
            factory.getBrowserComponent().jump(this)

        }
    }

    override fun onOpenVip(propertyId: String) {
        // While the home interstitial holds VIP back, only the latest property id is kept.
        // Otherwise the premium screen opens right away through showPremiumForProperty.
        L.info("vip- isDelayVip:$isDelayVip")
        if (isDelayVip) {
            delayedPropertyId = propertyId
        } else {
            showPremiumForProperty(propertyId)
        }
    }

    fun initGooglePay(sku: String?) {
        // Same lazy creation as getGooglePayUtil. It then always queries SKU details, even for a
        // null SKU.
        if (googlePayUtil == null) {
            googlePayUtil = GooglePayUtil(this)
            googlePayUtil?.init("subs", this)
        }
        querySkuDetails(sku)
    }

    fun buyVip(sku: String?) {
        // Initialization and the SKU query always run. The purchase itself starts only for a
        // non-empty SKU.
        initGooglePay(sku)
        if (googlePayUtil != null && ObjectUtils.isNotEmpty(sku)) {
            googlePayUtil?.buy(sku)
        }
    }

    fun querySkuDetails(sku: String?) {
        // A single SKU is wrapped in a one-element array. A null SKU passes null for both the
        // first argument and the SKU array.
        googlePayUtil?.querySkuDetails(null, if (sku != null) arrayOf(sku) else null)
    }

    override fun onPurchaseFailed(message: String?) {
        // Clears the loading state before showing the failure message as a toast.
        hideLoading()
        ToastUtils.show(message)
    }

    override fun onPermissionsGranted(requestCode: Int, grantPermissions: List<String>) {
        super.onPermissionsGranted(requestCode, grantPermissions)
        // Permission results are forwarded to both the home and functions pages when each exists,
        // after BaseActivity has handled them.
        mainFragment?.onPermissionsGranted(requestCode, grantPermissions)
        if (functionFragment != null) {
            functionFragment?.onPermissionsGranted(requestCode, grantPermissions)
        }
    }

    fun setLightStatusBar(dark: Boolean) {
        // From API 23 on, only the LIGHT_STATUS_BAR bit is changed and every other UI flag is
        // kept. With dark = true the bit is set, which gives dark status bar icons, and with false
        // it is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            val decorView = window.decorView
            val oldSystemUiVisibility = decorView.systemUiVisibility
            if (dark) {
                decorView.systemUiVisibility = oldSystemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility = oldSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        // Devices that RomUtils reports as MIUI also get the matching window flag through
        // setStatusBarDark.
        if (RomUtils.isMiui()) {
            setStatusBarDark(this, dark)
        }
    }

    private fun handleSubscribeResult(success: Boolean?) {
        // Only an explicit true counts as success. Both null and false show the failure toast.
        if (success == true) {
            showSubscribeSuccessDialog()
        } else {
            ToastUtils.show(R.string.toast_subscribe_failed)
        }
    }

    fun checkSubscriptionRestore(showDialog: Boolean): Boolean {

        // With showDialog true, any intent-driven launch returns false at once. This uses the same
        // conditions as showVipDialogIfNeeded.
        if (showDialog && (ObjectUtils.isNotEmpty(jumpAction) && Intent.ACTION_MAIN != jumpAction || ObjectUtils.isNotEmpty(jumpPage)
                    || jumpMode != 0 || jumpFrom != 0 || -1 != notificationType)
        ) {
            return false
        }
        // A pending subscription_restored flag wins over the stored subscription detail. The
        // dialog is shown with state 8 and no expiry, the flag is cleared and true is returned.
        val isLatestSubscriptionMoveState: Boolean = SPHelper.getInstance().getBoolean("subscription_restored", false)
        if (showDialog && isLatestSubscriptionMoveState) {
            trackEvent("Vip_Change_Resumed_Show")
            showRestoreSubscriptionDialog(true, 8, 0L)
            SPHelper.getInstance().putBoolean("subscription_restored", false)
            return true
        }
        val subscriptionInfo = SPHelper.getInstance().getObject(
            "latest_subscription_detail",
            UserLevelDetail::class.java
        )
        // With showDialog, the dialog is offered when the subscription exists with any status
        // other than 1, or is absent with status 9. Without it, only an existing subscription with
        // status 6 or 7, or an absent one with status 9, qualifies. Example: exists with status 2
        // shows only when showDialog is true.
        if (showDialog) {
            if (subscriptionInfo!= null &&
                ((subscriptionInfo.exist && 1 != subscriptionInfo.status)
                        || (!subscriptionInfo.exist && 9 == subscriptionInfo.status))) {
                return showRestoreSubscriptionDialog(showDialog, subscriptionInfo.status,
                        subscriptionInfo.expire_time)
            }
        } else if (subscriptionInfo!= null) {
            if (subscriptionInfo.exist && (7 == subscriptionInfo.status
                        || 6 == subscriptionInfo.status)) {
                return showRestoreSubscriptionDialog(showDialog, subscriptionInfo.status,
                        subscriptionInfo.expire_time)
            } else if (!subscriptionInfo.exist && 9 == subscriptionInfo.status) {

                return showRestoreSubscriptionDialog(showDialog, subscriptionInfo.status,
                        subscriptionInfo.expire_time)
            }
        }
        return false
    }

    private fun checkUpdate(showUpdateDialogRightNow: Boolean) {
        L.info("onShowNotificationGuide2Manage()  mIsChekcingUpgrade:" + !isCheckingUpgrade + ", updateDialog.isVisible():" + updateDialog?.isVisible)
        // 已经有请求在进行，或当前正在显示更新弹窗
        if (isCheckingUpgrade || updateDialog != null && updateDialog!!.isVisible) {
            if (!showUpdateDialogRightNow) {
                if (mainFragment != null) {
                    mainFragment?.showNotificationGuide()
                } else {
                    pendingMainTask = Runnable {
                        mainFragment?.showNotificationGuide()
                    }
                }
            }
            return
        }
        // Set before the request starts and cleared in onComplete or onError. Results are
        // delivered on the main thread and are tied to the activity lifecycle through
        // bindToLifecycle.
        isCheckingUpgrade = true
        DataManager.getInstance()
            .fetchVersionInfo()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Observer<ResponseModel<VersionModel>> {
                    override fun onNext(versionModelResponseModel: ResponseModel<VersionModel>) {
                        var showVersionDialog = false
                        // A response without data, or one whose data cannot be read, ends onNext
                        // here without showing the guide. onComplete still clears the busy flag.
                        val versionModel = try {
                            versionModelResponseModel.data
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: return
                        // 忽略过的版本
                        val ignoreVersions: Set<String> =
                            SPHelper.getInstance()
                                .getStringSet("ignore_version")
                        if (!versionModel.isLastest) {
                            // Both tip flags are raised whenever a newer version exists.
                            // updateUpdateTab needs both of them to show the dot on tab 2.
                            SPHelper.getInstance().putBoolean("show_update_tip", true)
                            SPHelper.getInstance().putBoolean("show_update_tip_1", true)
                            // 是否可以显示升级弹窗
                            val canShowUpdateDialog =
                                (versionModel.forceType != 0 || showUpdateDialogRightNow
                                        || !ignoreVersions.contains(versionModel.version))
                            if (canShowUpdateDialog && updateDialog != null) {
                                updateDialog?.setVersion(versionModel)
                                if (!isFinishing) {
                                    updateDialog?.show(
                                        supportFragmentManager,
                                        UpdateDialog::class.java.name
                                    )
                                    showVersionDialog = true
                                }
                            }
                        } else {
                            // On the latest version, the notification with id 1000001 is cancelled
                            // and show_update_tip is cleared, which hides the dot on tab 2.
                            try {
                                val notificationManager =
                                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                                notificationManager.cancel(1000001)
                            } catch (ig: Throwable) {
                            }

                            SPHelper.getInstance().putBoolean("show_update_tip", false)
                        }
                        // The guide follows only a background check that showed no dialog. If
                        // MainFragment does not exist yet, it is queued in pendingMainTask.
                        if (!showUpdateDialogRightNow && !showVersionDialog) {
                            if (mainFragment != null) {
                                mainFragment?.showNotificationGuide()
                            } else {
                                pendingMainTask = Runnable {
                                    mainFragment?.showNotificationGuide()
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        isCheckingUpgrade = false
                    }

                    override fun onComplete() {
                        isCheckingUpgrade = false
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                }
            )

    }

    fun showPremiumForProperty(propertyId: String?) {
        // Opens the premium screen with source code 2 and the property id. The time is stored
        // under home_vip_show_time, a key separate from the bottom dialog's interval key.
        PremiumSolraFenActivity.start(this, 2, propertyId)
        // 记录展示VIP弹窗的时间
        SPHelper.getInstance().putLong("home_vip_show_time", System.currentTimeMillis())
    }

    override fun onPurchaseSuccess(purchase: Purchase) {

    }

    /**
     * 初始化线程池
     */
    private fun initThreadPool() {
        // prepare() runs before start(), in that order.
        AppThreadPoolExecutor.prepare()
        AppThreadPoolExecutor.start()
    }

    @SuppressLint("WrongConstant")
    override fun initView(savedInstanceState: Bundle?) {
        // The pager is set up before the tab layout and bottom bar style, and UpdateDialog is
        // created before checkUpdate(false), because checkUpdate's result handler only shows the
        // dialog when it is non-null.
        initStatusBar()
        initTitleBar()
        setupViewPager()
        setupTabLayout()
        updateBottomBarStyle(findViewById<ViewPager>(R.id.view_pager)?.currentItem ?: 0)
        updateDialog = UpdateDialog()
        checkUpdate(false)
    }

    /**
     * The same mask, colours and divider are applied whatever the position, and the tab data is
     * rebuilt on every page change.
     */
    private fun updateBottomBarStyle(position: Int) {
        findViewById<ImageView>(R.id.iv_bottom_mask)?.visibility = View.VISIBLE
        findViewById<CommonTabLayout>(R.id.tab_layout)?.setBackgroundResource(R.color.main_bottom_bg)
        findViewById<View>(R.id.bottom_divider)?.setBackgroundResource(R.color.c5)
        findViewById<CommonTabLayout>(R.id.tab_layout)?.setTextSelectColor(
            ContextCompat.getColor(this, R.color.t3)
        )
        findViewById<CommonTabLayout>(R.id.tab_layout)?.setTextUnselectColor(
            ContextCompat.getColor(this, R.color.t2)
        )
        setupTabData(position)
    }

    private fun setupTabData(position: Int) {
        // The entries follow the pager order: home (0), the functions page labelled Sidebar_More
        // (1) and the me page (2). The red-dot indices 1 and 2 used elsewhere refer to this order.
        // Each entry takes the selected icon before the normal one.
        val tabList = ArrayList<CustomTabEntity>()
        tabList.add(
            MainTabEntity(
                getString(R.string.Home),
                R.drawable.main_tab_home_selected,
                R.drawable.main_tab_home_normal
            )
        )
        tabList.add(
            MainTabEntity(
                getString(R.string.Sidebar_More),
                R.drawable.tab_features_02,
                R.drawable.tab_features_01
            )
        )
        tabList.add(
            MainTabEntity(
                getString(R.string.home_me),
                R.drawable.main_tab_more_selected,
                R.drawable.main_tab_more_normal
            )
        )
        findViewById<CommonTabLayout>(R.id.tab_layout)?.setTabData(tabList)
    }

    fun queryPurchasesSubs(callback: GooglePayUtil.QueryPurchasesSubsCallback?) {
        // Makes sure the billing helper exists first. When none is available, the callback is
        // still answered, with three nulls.
        getGooglePayUtil()
        if (googlePayUtil != null) {
            googlePayUtil?.queryPurchasesSubs(callback)
        } else {
            callback?.onQueryResult(null, null, null)
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED. Off-screen
     * pages stay at STARTED even though offscreenPageLimit keeps them created.
     */
    @SuppressLint("WrongConstant")
    private inner class MainPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(
            fm,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {

        /**
         * Called only when the FragmentManager has no fragment for the position yet. Pages
         * restored after recreation come back without passing through here. Only page 0 receives
         * the activity's jump fields and the callback that returns the v_tab_ff view.
         */
        override fun getItem(position: Int): Fragment {
            var fragment: BaseFragment
            when (position) {
                0 -> {
                    fragment = MainFragment()
                    fragment.setOnGetTabBarCallBack(object: MainFragment.OnGetTabBarCallBack {
                        override fun getTabBar(): View? {
                            return findViewById<View?>(R.id.v_tab_ff)
                        }
                    })
                    fragment.setJumpParams(
                        jumpMode,
                        jumpFrom,
                        jumpPage,
                        notificationType,
                        jumpAction,
                        questionId,
                        notificationContentList,
                        propertyId
                    )
                }

                1 -> fragment = FunctionFragment()
                2 -> fragment = MoreFragment()
                else -> fragment = MainFragment()
            }
            return fragment
        }

        override fun getCount(): Int {
            // Three pages, matching the three tab entries built in setupTabData.
            return 3
        }

        /**
         * Fragment fields are captured here instead of in getItem because this method runs for
         * both new and restored fragments, which keeps the fields pointing at the instances
         * actually shown.
         */
        override fun instantiateItem(container: ViewGroup, pos: Int): Any {
            var fragment: Any? = null
            try {
                fragment = super.instantiateItem(container, pos)
                if (fragment is MainFragment && fragment != mainFragment) {
                    mainFragment = fragment
                    // 执行等待 MainFragment 的任务
                    if (pendingMainTask != null) {
                        findViewById<ViewPager>(R.id.view_pager)?.postDelayed({
                            if (pendingMainTask != null) {
                                pendingMainTask?.run()
                                pendingMainTask = null
                            }
                        }, 500)
                    }
                } else if (fragment is FunctionFragment && fragment != functionFragment) {
                    functionFragment = fragment
                } else if (fragment is MoreFragment && fragment != moreFragment) {
                    moreFragment = fragment
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

            return fragment!!
        }
    }

    /**
     * 输出当前设置的语言
     */
    fun restartLanguage() {
        // Only reads the current language from the application context and logs it.
        val application = BaseApp.getInstance()
        val currentLocale =
            LocalManageUtil.getLanguage(
                application.getContext()
            )
        L.log("RestartAppCommand updateLanguage = $currentLocale")
    }

    fun checkUserSnid() {
        val userInfo = SPHelper.getInstance().getObject("user_bean_key", UserModel::class.java)
        if (!TextUtils.isEmpty(userInfo?.snid)) {
            val snid: String = userInfo!!.snid
        }
    }

    fun openSubscriptionManagement() {
        // Nothing happens unless getSubscriptionSku returns a non-empty value. Otherwise the Play
        // Store subscription management page is opened with that SKU and this package name.
        val googleOrderId = getSubscriptionSku()
        if (ObjectUtils.isNotEmpty(googleOrderId)) {
            val appPackageId =
                "https://play.google.com/store/account/subscriptions?sku=$googleOrderId&package=$packageName"
            val application = BaseApp.getInstance()
            CommonUtil.openUrl(
                application.getContext(),
                appPackageId
            )
        }
    }

    /**
     * 检查当前是否使用了切换后的图标
     */
    fun checkAppIconChange() {
        try {
            val iconState = SPHelper.getInstance().getInt(
                "app_icon_state",
                ChangeAppIconUtil.getDefaultIconState()
            )
            // Only the two alternate icon states are counted. The VIP icon state does not trigger
            // the event, and any failure is printed.
            if (iconState == ChangeAppIconUtil.getFirstAltIconState()
                || iconState == ChangeAppIconUtil.getSecondAltIconState()
            ) {
                trackEvent("Change_ICon_Click")
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * 展示快照弹窗
     */
    private fun showSnapshotPopupIfNeeded() {
        // Shown on every call while the find_intruder preference is non-empty. This method never
        // clears that preference and builds a new dialog each time.
        if (!ObjectUtils.isEmpty(SPHelper.getInstance().getString("find_intruder", ""))) {
            if (isFinishing) return
            SnapshotPopupDialog().show(
                supportFragmentManager,
                SnapshotPopupDialog::class.java.name
            )
        }
    }

    /**
     * 按次展示首页底部VIP弹窗，两次间隔至少30分钟
     */
    private fun showVipMainBomDialog(): Boolean {
        // The dialog needs all of the following: the user is not VIP, the remote switch is "1", at
        // least 30 minutes have passed since the last show, and today's count is below the
        // configured frequency.
        if (isVip()) {
            return false
        }
        LogUtil.log("ttttt", "gameItem ---- isShowH5GameDialog()   vip弹窗 showVipDialog() ")
        val config = getConfig()
        if (config != null && "1" == config.home_bottom_vip_entrance_show_switch) {
            // 上次显示时间
            val lastShowTime = SPHelper.getInstance().getLong("home_vip_bom_show_time", -1L)
            val forcePayPassedTime = System.currentTimeMillis() - lastShowTime
            if (TimeUtil.toMinutes(forcePayPassedTime) < 30) {
                return false
            }
            // A missing or unparseable frequency becomes 0, and 0 > showNum never holds, so the
            // dialog never shows.
            val showFreqNum = parseIntOrDefault(
                config.home_bottom_vip_entrance_show_freq,
                0
            )
            // 记录当天已经展示的次数
            val numKey = "home_bottom_vip_entrance_show_freq" + TimeUtil.formatDay(
                System.currentTimeMillis()
            )
            val showNum = SPHelper.getInstance().getInt(numKey, 0)
            if (showFreqNum > showNum) {
                // The count is stored before the finishing check, so a call that finds the
                // activity finishing still uses up one of today's shows. Only an actual show
                // records the time.
                SPHelper.getInstance()
                    .putInt(numKey, showNum + 1)

                // 弹窗
                val premiumDialog=VipMainBomDialog()
                premiumDialog.setCallBack(this)
                if (!isFinishing) {
                    premiumDialog.showDialog(supportFragmentManager)
                    trackEvent("Home_BottomBanner_Show")
                    SPHelper.getInstance().putLong(
                        "home_vip_bom_show_time", System.currentTimeMillis()
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * 展示更新Tab的小圆点
     */
    private fun updateUpdateTab() {
        // The dot on tab 2 needs both show_update_tip and show_update_tip_1. If either is false,
        // the dot is hidden.
        if (SPHelper.getInstance().getBoolean("show_update_tip", false)) {
            if (SPHelper.getInstance().getBoolean("show_update_tip_1", false)) {
                findViewById<CommonTabLayout>(R.id.tab_layout)?.run {
                    showDot(2)
                }
            } else {
                findViewById<CommonTabLayout>(R.id.tab_layout)?.run {
                    hideMsg(2)
                }
            }
        } else {
            findViewById<CommonTabLayout>(R.id.tab_layout)?.hideMsg(2)
        }
    }

    private fun showSubscribeSuccessDialog() {
        if (isFinishing) {
            return
        }

        // Reuses the shared tip dialog, sets the success text and a confirm action that opens the
        // VIP center.
        if (commonTipDialog == null) {
            commonTipDialog = CommonTipDialog()
        }
        commonTipDialog?.apply {
            setContent(getString(R.string.toast_subscribe_succeed))
        }
        commonTipDialog?.setOnBtnCallBack(object: CommonTipDialog.OnBtnCallBack {

            override fun onConfirmClick() {
                showVipCenter(this@MainSolraFenActivity)
            }
        })
        commonTipDialog?.showDialog(supportFragmentManager)
    }

    override fun onVerifyResult(success: Boolean?) {
        // The activity's own receipt result hides loading, shows the success dialog or the failure
        // toast, and then resets the shared verify state.
        hideLoading()
        handleSubscribeResult(success)
        resetVerifyState()
    }

    fun showRestoreSubscriptionDialog(
        showDialog: Boolean? = null,
        state: Int,
        expireTime: Long? = null,
        orderId: String? = null,
        purchaseToken: String? = null,
        purchaseTimestamp: String? = null
    ): Boolean {
        // 同一状态已经展示过则不再展示
        if ((showDialog == true) && SPHelper.getInstance().getInt(
                "show_state", -1
            ) == state
        ) {
            return false
        }
        // State 9 needs the status_other_device flag whatever showDialog is.
        if (9 == state && !SPHelper.getInstance()
                .getBoolean("status_other_device", false)
        ) {
            return false
        }
        if (restoreSubscriptionDialog == null) {
            restoreSubscriptionDialog = RestoreSubscriptionDialog()
        }
        L.log("showRestoreSubscriptionDialog:state:$state")
        // Order details are applied only when an order id is passed. Otherwise the dialog keeps
        // any details set by an earlier call.
        if (orderId != null) {
            restoreSubscriptionDialog?.setOrderInfo(orderId, purchaseToken, purchaseTimestamp)
        }
        restoreSubscriptionDialog?.setState(state, expireTime)
        restoreSubscriptionDialog?.setCallBack(
            object : RestoreSubscriptionDialog.OnRestoreSubscriptionDialogCallBack {
                override fun onClick(clickType: Int, orderId: String?, purchaseToken: String?, purchaseTimestamp: String?) {
                    // Click types 0, 2, 3 and 4 all open subscription management, 5 opens the
                    // premium screen with source 2, 6 verifies the order details from the click,
                    // and any other type does nothing.
                    when (clickType) {
                        0 -> {
                            openSubscriptionManagement()
                        }
                        2 -> {
                            openSubscriptionManagement()
                        }
                        3 -> {
                            openSubscriptionManagement()
                        }
                        4 -> {
                            openSubscriptionManagement()
                        }
                        5 -> {
                            PremiumSolraFenActivity.start(this@MainSolraFenActivity,2)
                        }
                        // 恢复订阅
                        6 -> {
                            try {
                                showLoading()
                                verifyPurchase(
                                    orderId,
                                    purchaseToken,
                                    purchaseTimestamp,
                                    object : GooglePayVerifyReceiptCallback {
                                        override fun onVerifyResult(success: Boolean?) {
                                            hideLoading()
                                            resetVerifyState()
                                            // On success the dialog is shown again with state 7
                                            // and showDialog false, which bypasses and does not
                                            // update show_state, and the subscription_restored
                                            // flag is cleared. Failure shows a toast.
                                            if (success == true) {
                                                showRestoreSubscriptionDialog(false, 7)
                                                SPHelper.getInstance().putBoolean("subscription_restored", false)
                                            } else {
                                                ToastUtils.show(R.string.Vip_Restore_Fail_txt2)
                                            }
                                        }
                                    },
                                    this@MainSolraFenActivity,
                                    null, null
                                )
                            } catch (e: Exception) {
                                // A synchronous failure while starting verification still clears
                                // the loading state.
                                e.printStackTrace()
                                hideLoading()
                            }
                        }
                        else -> {
                        }
                    }
                }

                override fun onDismiss() {
                    val sourceType = restoreSubscriptionDialog?.getSourceType()
                    // Only a dialog whose source type is 8 notifies the home page when it is
                    // dismissed.
                    if (sourceType != null && 8 == sourceType.toInt()) {
                        mainFragment?.onRestoreDialogDismiss()
                    }
                }
            })
        // show_state is written only when the dialog is actually shown with showDialog true. A
        // finishing activity shows nothing and returns false.
        if (!isFinishing) {
            if (showDialog == true) {
                SPHelper.getInstance().putInt("show_state", state)
            }
            restoreSubscriptionDialog?.showDialog(supportFragmentManager)
            return true
        }
        return false
    }

    private fun showCommonTip(titleRes: Int?, contentRes: Int?) {
        if (isFinishing) {
            return
        }

        if (commonTipDialog == null) {
            commonTipDialog = CommonTipDialog()
        }
        // A null resource leaves whatever title or content the shared dialog already had.
        if (titleRes != null) {
            commonTipDialog?.setTitleRes(titleRes)
        }
        if (contentRes != null) {
            commonTipDialog?.setContentRes(contentRes)
        }
        commonTipDialog?.showDialog(supportFragmentManager)
    }

    fun scheduleDailyAlarm(){
        try {
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager?

            val notificationIntent = Intent(this, AlarmReceiver::class.java)
            // Request code 100 with FLAG_CANCEL_CURRENT replaces any earlier pending broadcast to
            // AlarmReceiver, so repeated scheduling keeps a single alarm.
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                100,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

            val calendar = Calendar.getInstance()
            Log.e(Monitor.MY_TAG, "Calender: currentTimeMillis: " + System.currentTimeMillis())

            // Starts from the current time and sets only the stored hour and minute. Seconds and
            // milliseconds keep their current values.
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.set(
                Calendar.HOUR_OF_DAY,
                PreferUtils.getHour(this)
            )
            calendar.set(
                Calendar.MINUTE,
                PreferUtils.getMinute(this)
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.e(Monitor.MY_TAG, "Calender: TimeInMillis: " + calendar.timeInMillis)
                // When notifications are turned off, the alarm is cancelled instead of scheduled.
                if (PreferUtils.isOpenNotifi(this)) {

                    //nếu hiện tại lớn hơn thời gian tới
                    if (System.currentTimeMillis() > calendar.timeInMillis) {
                        calendar.timeInMillis = calendar.timeInMillis + AlarmManager.INTERVAL_DAY
                        Log.e(
                            Monitor.MY_TAG,
                            "Calender: TimeInMillis NextDay: " + calendar.timeInMillis
                        )
                        alarmManager!!.setRepeating(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            AlarmManager.INTERVAL_DAY,
                            pendingIntent
                        )
                        Log.e(Monitor.MY_TAG, "Start Alarm Next Day")
                    } else {
                        alarmManager!!.setRepeating(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            AlarmManager.INTERVAL_DAY,
                            pendingIntent
                        )
                        Log.e(Monitor.MY_TAG, "Start Alarm")
                    }
                } else if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent)
                    Log.e(Monitor.MY_TAG, "Cancel Alarm")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("AlarmNotifiMain: Exception : " + e.message)
        }
    }

    fun cancelCountDown() {
        try {
            // Cancels the shared Monitor count-down and clears the reference so it is not
            // cancelled twice. Exceptions are printed.
            if (Monitor.countDown != null) {
                Monitor.countDown.cancel()
                Monitor.countDown = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showFullAds() {
        try {
            // full ads for launcher
            val param: Int = intent.getIntExtra("intent_param_mode", 0)
            val clean_action: String? = intent.action
            Log.d(Monitor.MY_TAG, "action: $clean_action")
            Log.d(Monitor.MY_TAG, "param: $param nofication_type: ")
            // Default ads are loaded before any analytics event or full-screen ad is requested.
            loadDefaultAd(param, clean_action)

            // The mode values 17, 2, 8, 7 and 4 are logged under the event names written beside
            // each branch.
            if (param == 17) {
                //clean_file
                Analytic.logEventFunction("notifi_clean_file")
                Analytic.logMainScreen(this, "notifi_function", "notifi_clean_file", "")
            } else if (param == 2) {
                //speed_up
                Analytic.logEventFunction("notifi_speed_up")
                Analytic.logMainScreen(this, "notifi_function", "notifi_speed_up", "")

            } else if (param == 8) {
                Analytic.logEventFunction("notifi_ultra_power_saving")
                Analytic.logMainScreen(this, "notifi_function", "notifi_ultra_power_saving", "")
            } else if (param == 7) {
                Analytic.logEventFunction("notifi_cpu_cooler")
                Analytic.logMainScreen(this, "notifi_function", "notifi_cpu_cooler", "")
            } else if (param == 4) {
                Analytic.logStartAppFrom("dialog_uninstall")
                Analytic.logMainScreen(this, "dialog_uninstall", "dialog_uninstall", "")
                Analytic.logEventFunction("dialog_uninstall")

            }

            // These action strings must stay identical to the ones assigned in createAppShortcuts
            // and checked in loadDefaultAd. Otherwise shortcut launches are counted as launcher
            // starts and show the ad.
            if (clean_action != null && clean_action != "") {
                //process shortcut
                if (clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.Home_JunkFiles") {
                    //clean_file
                    Analytic.logEventFunction("shortcut_clean_file")
                    Analytic.logMainScreen(this, "shortcut", "shortcut_clean_file", "")
                } else if (clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.Home_PhoneBoost") {
                    Analytic.logEventFunction("shortcut_speed_up")
                    Analytic.logMainScreen(this, "shortcut", "shortcut_speed_up", "")
                } else if (clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.PowerSaving") {
                    Analytic.logEventFunction("shortcut_ultra_power_saving")
                    Analytic.logMainScreen(this, "shortcut", "shortcut_ultra_power_saving", "")
                } else if (clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.CPU_Cooling") {
                    Analytic.logEventFunction("shortcut_cpu_cooler")
                    Analytic.logMainScreen(this, "shortcut", "shortcut_cpu_cooler", "")
                } else if (clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.Safety_Detection") {
                    Analytic.logEventFunction("shortcut_safety")
                    Analytic.logMainScreen(this, "shortcut", "shortcut_safety", "")
                }
            }
            // The first branch covers launches with no special mode and no action at all. A
            // launcher start carries ACTION_MAIN, so it reaches the second branch instead, where
            // any action other than the five shortcut actions shows the start_app ad. That
            // includes a notification mode paired with a non-shortcut action.
            if ((param != 17 && param != 4
                        && param != 2 && param != 8 && param != 7)
                && (clean_action == null || clean_action == "")
            ) {
                Monitor.showFullAds(this, "start_app")
                Analytic.logMainScreen(this, "launcher", "", "")
            } else if (clean_action != null && clean_action != ""
                && clean_action != "com.solrafen.cleanfree.ramclean.freeram.shortcut.Home_JunkFiles"
                && clean_action != "com.solrafen.cleanfree.ramclean.freeram.shortcut.Home_PhoneBoost"
                && clean_action != "com.solrafen.cleanfree.ramclean.freeram.shortcut.PowerSaving"
                && clean_action != "com.solrafen.cleanfree.ramclean.freeram.shortcut.CPU_Cooling"
                && clean_action != "com.solrafen.cleanfree.ramclean.freeram.shortcut.Safety_Detection"
            ) {
                Monitor.showFullAds(this, "start_app")
                Analytic.logMainScreen(this, "launcher", "", "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadDefaultAd(param: Int, clean_action: String?) {
        // Default ads are initialized only for the five notification modes or the five shortcut
        // actions, and only while Monitor.listAdObject is null. Other launches do not load them
        // here.
        if (param == 17
            || param == 2
            || param == 8
            || param == 7
            || param == 4) {
            if (Monitor.listAdObject == null) {
                Monitor.cleanLog("load ad default")
                DefaultAd.initDefaultAd(this)
            }
        } else if (clean_action != null && clean_action != "") {
            if (clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.Home_JunkFiles"
                || clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.Home_PhoneBoost"
                || clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.PowerSaving"
                || clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.CPU_Cooling"
                || clean_action == "com.solrafen.cleanfree.ramclean.freeram.shortcut.Safety_Detection") {
                if (Monitor.listAdObject == null) {
                    Monitor.cleanLog("load ad default")
                    DefaultAd.initDefaultAd(this)
                }
            }
        }
    }


    private fun showCloseAppDialog() {
        // A new close dialog is built on every back press that reaches this point.
        val closeAppDialog = CloseAppDialog(this)
        closeAppDialog.show()
    }

    override fun getLayoutId(): Int {
        // Besides returning the layout, every call shows the launch ads, schedules the daily alarm
        // and cancels the Monitor count-down, all before the layout is used.
        Log.d(Monitor.MY_TAG, "J0()")
        showFullAds()
        scheduleDailyAlarm()
        cancelCountDown()
        return R.layout.activity_main
    }

    companion object {

        /**
         * 通过反射设置 MIUI 状态栏深色模式
         */
        fun setStatusBarDark(activity: Activity, dark: Boolean) {
            // Reads the dark-mode flag constant from the MiuiWindowManager layout params class and
            // calls the window's setExtraFlags(value, mask) through reflection. With dark the flag
            // is set, otherwise 0 is written under the same mask, which clears it. On windows
            // without these members the lookup throws and the exception is printed.
            val cls = activity.window.javaClass
            try {
                val layoutParams =
                    Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val layoutParamsField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = layoutParamsField.getInt(layoutParams)
                val setExtraFlags = cls.getMethod(
                    "setExtraFlags",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                setExtraFlags.invoke(activity.window, if (dark) darkModeFlag else 0, darkModeFlag)

            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }
}
