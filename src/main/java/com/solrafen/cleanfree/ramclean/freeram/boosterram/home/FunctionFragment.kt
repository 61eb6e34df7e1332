/*
 * Drives the home tool grid: a tile click lands in onClick, which stores the tile id in clickedId
 * and dispatches through handleMenuClick to an open* method. That method starts a feature screen,
 * or, when storage, usage-access, phone-state or camera access or VIP status is missing, a
 * permission request, dialog or premium guide instead. FunctionPresenter, built in onCreate,
 * supplies permission checks, cached data and pending-click state, and calls back through the
 * MainContract.View methods that fill labels, trash thumbnails and the social-app list. clickedId
 * links the steps: onPermissionsGranted, onResume and resumePendingPermission read it to replay
 * the interrupted feature after a grant or a return from system settings. Timers and RxJava
 * interval polls watch for grants made in system settings and move on once they see them; onResume
 * ends the interval poll, and onStop tears down timers and dialogs only when the activity is
 * finishing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.baseui.BaseFragment
import com.android.skyunion.component.ComponentFactory
import com.android.skyunion.language.LocalManageUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralrobex.phonebooster.tracking.Analytic
import com.ralrobex.phonebooster.utils.CallToAction
import com.phonecooler.powerful.feedback.ticket.TicketFeedbackConst
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame.SolraFenGameAccelerateAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.cpu.SolraFenCPUScanAndListAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.custom.CleanCustomGuideAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.SolraFenDeepCleanAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.FlowPermissionStepDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.FlowPermissionTipDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.LockAdDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionReportDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionUserConfirmDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionSingleDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.RecommendAppDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.WifiPermissionStepDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.WifiPermissionTipDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.activity.SolraFenFileRecovery
import com.solrafen.cleanfree.ramclean.freeram.boosterram.flow.SolraFenFlowMonitoringAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.flow.SolraFenFlowMonitoringzAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean.ImageSolraFenScanAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SolraFenUnLockAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.permission.SolraFenDangerousPermissionsAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumIconAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenAutoJunkFileAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenAutoSafeAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.UpdateVipView
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.CleanScan2Act
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.TrashCleanGlobalManager
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scleanreport.CleanReportListAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.security.SolraFenSecurityAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot.SolraFenUseSnapshotAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.speed.SolraFenAccelerateScanAndList
import com.solrafen.cleanfree.ramclean.freeram.command.BatteryCommand
import com.solrafen.cleanfree.ramclean.freeram.constants.Constants
import com.solrafen.cleanfree.ramclean.freeram.constants.FileObserverCommand
import com.solrafen.cleanfree.ramclean.freeram.data.model.SocialAppInfo
import com.solrafen.cleanfree.ramclean.freeram.data.model.UselessApk
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.solrafen.cleanfree.ramclean.freeram.util.getFeedbackAppInfo
import com.solrafen.cleanfree.ramclean.freeram.util.hasStoragePermission
import com.solrafen.cleanfree.ramclean.freeram.util.reportFunctionUse
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUnitUtil
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.LogUtil
import com.solrafen.cleanfree.ramclean.freeram.util.canGetTopTask
import com.solrafen.cleanfree.ramclean.freeram.util.getMissingPermissions
import com.solrafen.cleanfree.ramclean.freeram.util.getMissingUsagePermissions
import com.solrafen.cleanfree.ramclean.freeram.util.getPermissionTitle
import com.solrafen.cleanfree.ramclean.freeram.util.hasPhoneStatePermission
import com.solrafen.cleanfree.ramclean.freeram.util.isPermissionGranted
import com.solrafen.cleanfree.ramclean.freeram.util.openPermissionSetting
import com.solrafen.cleanfree.ramclean.freeram.util.RemoteUtils
import com.solrafen.cleanfree.ramclean.freeram.util.RemoteViewManager
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import com.solrafen.cleanfree.ramclean.freeram.widget.BounceScrollView
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.common.UserHelper
import com.skyunion.android.base.utils.ApkUtil
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.ConvertUtils
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.FileUtils
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.ObjectUtils
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.StorageUtil
import com.skyunion.android.base.utils.Utils
import com.skyunion.android.base.utils.model.StorageSize
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yanzhenjie.permission.RationaleListener
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.ArrayList
import java.util.Objects
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as the presenter's view through MainContract.View, as the recommended-app dialog's
 * callback, and as the single click listener for every tile registered in initListener. Most view
 * callbacks are empty here; the ones with bodies update labels, images or lists, and each looks
 * views up with view?. so a call after the view is gone does nothing.
 */
class FunctionFragment : BaseFragment(), MainContract.View, RecommendAppDialog.OnBtnCallBack,
    View.OnClickListener {

    /**
     * These card-type values are only compared against lastClickedId in onResume to pick which
     * show event to log. Only NO_CLICK_ID is const; the others are vars computed from it at class
     * load.
     */
    companion object {

        /**
         * Worked values: NO_CLICK_ID 0, vipCardType 1, recommendedAppCardType 2.
         * usageAccessRequestCode is 100.
         */
        private var usageAccessRequestCode = 100
        private const val NO_CLICK_ID = 0
        private var vipCardType = NO_CLICK_ID + 1
        private var recommendedAppCardType = vipCardType + 1
        /**
         * javaClass is resolved on the companion object here, so the tag is the companion's class
         * name, not the fragment's own.
         */
        val logTag: String = javaClass.name
    }

    /**
     * Nullable because it is only assigned in onCreate; every use below checks it for null first,
     * and onStop calls release() on it only when the activity is finishing.
     */
    private var functionPresenter: FunctionPresenter? = null
    /**
     * Starts at NO_CLICK_ID, which equals neither vipCardType nor recommendedAppCardType, so the
     * onResume show events depend on this field being set to one of them.
     */
    private var lastClickedId = NO_CLICK_ID
    /**
     * The id of the feature the user last asked for. Each open* method writes its own tile id here
     * before checking permissions, so a later grant can replay it. Example: tapping the large-file
     * tile without storage access leaves layout_large_file here; when onPermissionsGranted reports
     * a storage grant, handleMenuClick(clickedId) runs openLargeFile again and this time opens the
     * screen.
     */
    private var clickedId = NO_CLICK_ID
    /**
     * Moves from false to true once, through setVipUpdateSeen, and is not reset by any shown code.
     */
    private var hasSeenVipUpdate = false
    /**
     * Created in initSocialAppList during initView; until then showSocialApps only changes the
     * list's visibility, because setNewData is called through a safe call.
     */
    private var socialAppAdapter: SocialAppAdapter? = null

    /**
     * 单个权限获取的弹框
     */
    private var singlePermissionDialog: PermissionSingleDialog? = null
    /**
     * The poll started by startPermissionTimer(...).
     */
    private var permissionPollTimer: Timer? = null
    /**
     * Cancelled and purged in onStop when the activity is finishing, the same way as the other two
     * timers.
     */
    private var usageAccessTimer: Timer? = null


    /**
     * 步骤弹框权限开启，轮询调用
     */
    private var stepPermissionTimer: Timer? = null

    /** 标记是否从设置界面返回  */
    private var returnedFromSettings = false
    /**
     * Mirrors canGetTopTask for the flow step events.
     */
    private var hadUsageAccess = false

    /**
     * Built by initLockAdDialog; its download handler dismisses this field, so the field must be
     * assigned before the dialog is shown.
     */
    private var lockAdDialog: LockAdDialog? = null

    /** wifi 说明弹窗 */
    private var wifiPermissionTipDialog: WifiPermissionTipDialog? = null
    /**
     * Like the other permission dialogs below, dismissed with state loss allowed in onStop if it
     * is still visible when the activity finishes.
     */
    private var wifiPermissionStepDialog: WifiPermissionStepDialog? = null
    /**
     * Cleared by its own dismiss listener in showFlowPermissionDialog, so a non-null value means
     * the tip dialog has not been dismissed yet.
     */
    private var flowPermissionTipDialog: FlowPermissionTipDialog? = null
    /**
     * Created when the user confirms the flow tip dialog; startStepPermissionTimer reads it on
     * each tick to mark steps and dismisses it once both permissions are held.
     */
    private var flowPermissionStepDialog: FlowPermissionStepDialog? = null
    /**
     * Reused across calls to showPermissionReportDialog; it is set back to null whenever the flow
     * moves past it, so the next call builds a fresh dialog.
     */
    private var permissionReportDialog: PermissionReportDialog? = null
    /**
     * Built once in showPermissionConfirmDialog; its confirm listener closes over the permissions
     * list given on that first call, because later calls reuse the same instance.
     */
    private var permissionConfirmDialog: PermissionUserConfirmDialog? = null
    @Volatile
    var isPaused = false
        private set

    /**
     * A new dialog is built on each showStoragePermissionDialog call; this field keeps the latest
     * one so onStop can dismiss it.
     */
    private var storageDialog: CommonDialog? = null
    /**
     * One field shared by the two interval polls, autoTurnToNextPermission and
     * checkUsagePermissionStatus; each start overwrites it, and disposeUsageCheck ends whichever
     * poll is stored.
     */
    private var usageCheckDisposable: Disposable? = null

    /**
     * Written only by updateLaunchParams and passed as the last argument to openFeedback when the
     * "Feedback" deep link runs.
     */
    var pendingSource: String? = null
        private set
    /**
     * Package name of the social-app row the user tapped. Cleared on every tile click in onClick
     * and by clearPendingLockFrom, and handed to IntentUtil.startAppSpecialClean by
     * openWhatsAppClean.
     */
    private var pendingLockFrom: String? = null

    var hasPendingFlag: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_function
    }

    /**
     * The presenter is built before any lifecycle callback below uses it. loadSocialApps() runs before registerEvents().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        functionPresenter = FunctionPresenter(context, this)
        if (functionPresenter != null) {
            functionPresenter!!.loadSocialApps()
        }
        if (functionPresenter != null) {
            functionPresenter!!.registerEvents()
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        // Objects.requireNonNull throws a NullPointerException when there is no view, so this call
        // relies on onResume coming after the view is created.
        CallToAction.onClickBtnWidget(Objects.requireNonNull(view))
        isPaused = false
        // The VIP banner and the image-clean text are read fresh on each resume, because VIP
        // status and the stored description can change while another screen is on top.
        updateVipLayout()
        refreshImageCleanDesc()
        // hideUsageGuide() and then hideBackgroundPopGuide() are called on the float window on each resume.
        FloatWindow.hideUsageGuide()
        FloatWindow.hideBackgroundPopGuide()
        // Logs whether this resume follows a trip to the usage-access settings started by
        // requestUsagePermission.
        LogUtil.log(
            logTag,
            "onResume,toSetting的值为:" + returnedFromSettings
        )
        // Any poll left over from the permission dialog is dropped on each resume. startPermissionTimer(...) starts
        // it again if needed.
        if (permissionPollTimer != null) {
            // Read once: the poll's own thread may clear the field at the same time.
            permissionPollTimer?.cancel()
            permissionPollTimer = null
        }
        // The flag is set only by requestUsagePermission. The pending feature resumes only when
        // getMissingPermissions reports nothing missing. The flag is cleared either way, so a later
        // resume does not replay it.
        if (returnedFromSettings) {
            val permissions = getMissingPermissions(requireContext())
            if (permissions.size == 0) {
                //继续执行权限流程
                resumePendingPermission()
            }
            returnedFromSettings = false
        }
        // Both labels come from cached values, the preference total and the trash manager's apk
        // total, so they are refreshed each time the page comes back into view.
        showLargeFileSize()
        showUselessApkSize()
        // loadTrashImages() runs only when both isTrashImagesStale() and hasStoragePermission() hold.
        if (functionPresenter != null && functionPresenter!!.isTrashImagesStale()) {
            if (functionPresenter!!.hasStoragePermission()) {
                if (functionPresenter != null) functionPresenter!!.loadTrashImages()
            }
        }
        if (functionPresenter != null) {
            // The presenter supplies the pending shortcut action; handleShortcutAction returns at
            // once on an empty value, so a resume with no shortcut does nothing here.
            handleShortcutAction(functionPresenter!!.takeShortcutAction())
        }
        // A non-zero getPendingClickId() replays the stored click, but only if hasStoragePermission() holds. setPendingClickId(0) is then called in
        // both cases.
        if (functionPresenter != null && functionPresenter!!.getPendingClickId() != 0) {
            if (functionPresenter!!.hasStoragePermission()) {
                // The replay uses the fragment's own clickedId; the presenter's pending id only
                // decides whether a replay happens at all. Example: clickedId is
                // layout_image_clean and storage is now granted, so openImageClean runs and opens
                // the scan screen.
                handleMenuClick(clickedId)
            }
            if (functionPresenter != null) functionPresenter!!.setPendingClickId(0)
        }
        if (functionPresenter != null) {
            // Asks the presenter to check VIP state on each resume; any result comes back through
            // the view callbacks.
            functionPresenter!!.checkVipState()
        }
        // Ends any one-second usage poll on every resume. A poll started before leaving for system
        // settings therefore runs only while this fragment is not resumed, and the return path is
        // handled by the returnedFromSettings check above.
        disposeUsageCheck()

        // Chooses at most one show event per resume; if lastClickedId matches neither card type,
        // no event is logged.
        if (recommendedAppCardType == lastClickedId
        ) {
            trackEvent("Home_RecommendedApp_Show")
        } else if (vipCardType == lastClickedId
        ) {
            trackEvent("Home_Vip_Show")
        }

        // Three presenter loads run on every resume; their results arrive later through
        // showUselessApkSize, showAppReportSize and showInformationProtection.
        if (functionPresenter != null) functionPresenter!!.loadUselessApk()
        if (functionPresenter != null) functionPresenter!!.loadAppReportSize()
        if (functionPresenter != null) functionPresenter!!.loadInformationProtection()
        // The "new" badges follow preference flags that the tile clicks clear, so they are re-read
        // here after the user comes back.
        refreshNewBadges()

        initDataHooks()
    }

    override fun onStop() {
        super.onStop()
        // Cleanup runs only when the host is gone or finishing. A plain stop, such as opening
        // system settings, keeps the timers, polls and dialogs alive so they can still detect a
        // grant made there.
        if (activity == null || activity!!.isFinishing) {
            disposeUsageCheck()
            if (functionPresenter != null) {
                functionPresenter!!.release()
            }
            // Each timer is cancelled and then purged so no queued task runs later. The field is
            // nulled outside the check so it ends up null either way.
            if (permissionPollTimer != null) {
                permissionPollTimer?.cancel()
                permissionPollTimer?.purge()
            }
            permissionPollTimer = null
            if (stepPermissionTimer != null) {
                stepPermissionTimer!!.cancel()
                stepPermissionTimer!!.purge()
            }
            stepPermissionTimer = null
            if (usageAccessTimer != null) {
                usageAccessTimer!!.cancel()
                usageAccessTimer!!.purge()
            }
            usageAccessTimer = null
            // dismissAllowingStateLoss is used because after onStop the fragment manager may
            // already have saved state, and a plain dismiss would then throw
            // IllegalStateException.
            if (singlePermissionDialog != null && singlePermissionDialog!!.isVisible) {
                singlePermissionDialog!!.dismissAllowingStateLoss()
            }
            if (wifiPermissionTipDialog != null && wifiPermissionTipDialog!!.isVisible) {
                wifiPermissionTipDialog!!.dismissAllowingStateLoss()
            }
            if (wifiPermissionStepDialog != null && wifiPermissionStepDialog!!.isVisible) {
                wifiPermissionStepDialog!!.dismissAllowingStateLoss()
            }
            if (flowPermissionTipDialog != null && flowPermissionTipDialog!!.isVisible) {
                flowPermissionTipDialog!!.dismissAllowingStateLoss()
            }
            if (flowPermissionStepDialog != null && flowPermissionStepDialog!!.isVisible) {
                flowPermissionStepDialog!!.dismissAllowingStateLoss()
            }
            if (permissionReportDialog != null && permissionReportDialog!!.isVisible) {
                permissionReportDialog!!.dismissAllowingStateLoss()
            }
            if (permissionConfirmDialog != null && permissionConfirmDialog!!.isVisible) {
                permissionConfirmDialog!!.dismissAllowingStateLoss()
            }
            if (storageDialog != null && storageDialog!!.isVisible) {
                storageDialog!!.dismissAllowingStateLoss()
            }
        }
    }

    /** The step dialog's poll, which a plain stop keeps, ends with the fragment. */
    override fun onDestroy() {
        super.onDestroy()
        stepPermissionTimer?.cancel()
        stepPermissionTimer = null
    }

    /**
     * Only one of the two VIP stubs is inflated, and the matching customization view is hidden.
     * showSocialApps(null) hides the social list until data arrives.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The status bar is set up before any stub is inflated, using the same c3 colour resource
        // that initListener gives the scroll view's bounce.
        initStatusBar()
        setStatusBarColorRes(R.color.c3)

        // isVip() picks which stub is inflated.
        if (isVip()) {
            // A ViewStub removes itself from the hierarchy once inflated, so findViewById returns
            // null on a later call and the safe call skips a second inflate.
            val viewStub = requireView().findViewById<ViewStub>(R.id.vs_vip_top)
            viewStub?.inflate()
            // Each branch hides the customization entry that lives in the other stub's layout, so
            // only one entry is visible for the current VIP state.
            this.view?.findViewById<View>(R.id.v_vip_customization)
                ?.visibility = View.GONE
        } else {
            val viewStub = requireView().findViewById<ViewStub>(R.id.vs_vip_bom)
            viewStub?.inflate()

            this.view?.findViewById<View>(R.id.v_vip_customization_bom)
                ?.visibility = View.GONE
        }
        initLockAdDialog()
        // The upgrade callback only logs an event; the second argument is passed as given.
        this.view?.findViewById<UpdateVipView>(R.id.updateVipView)
            ?.setOnUpdateVipViewCallBack(object : UpdateVipView.OnUpdateVipViewCallBack {
                override fun onUpgradeClick() {
                    trackEvent("FunctionTab_Upgrade_Click")
                }

            }, true)
        // Shows whatever apk total the trash manager has cached so far; onResume shows it again
        // after the presenter reloads it.
        showUselessApkSize()
        initSocialAppList()
        // Hides the social-app section until the presenter delivers a non-empty list through
        // showSocialApps.
        showSocialApps(null)
        refreshNewBadges()

        // Shows the title icon that initListener routes to openQrScan.
        this.view?.findViewById<ImageView>(R.id.ivTitleEnd)?.visibility = View.VISIBLE
    }

    /**
     * Every registered view shares this fragment as its listener, so a new tile needs both a
     * registration here and a branch in handleMenuClick, or a special case in onClick, to do
     * anything.
     */
    override fun initListener() {
        view?.findViewById<LinearLayout>(R.id.layout_image_clean)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.layout_large_file)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.layout_usereport)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.layout_app_manage)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_information_protection)
            ?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_charge)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_permission)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_app_special_arrange)
            ?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_file_recovery)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.btnAppListBtn)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.layout_photo_improve)
            ?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_browser)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_photo_info_clear)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.layout_auto_clean)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.layout_auto_safe)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_privacy_album)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_intruder_snaps)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_flow_monitoring_proactical)
            ?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_battery_0)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_battery_1)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_battery_2)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.layout_vip_icon)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.layout_splashcustom)?.setOnClickListener(this)

        // ContextCompat.getColor needs a non-null context, so the bounce colour is skipped when
        // the fragment is detached.
        if (context != null) {
            val color = ContextCompat.getColor(context!!, R.color.c3)
            view?.findViewById<BounceScrollView>(R.id.scrollView)
                ?.setBounceColor(color)
        }
        // An empty scroll action is installed, so scrolling triggers nothing extra on this page.
        view?.findViewById<BounceScrollView>(R.id.scrollView)
            ?.setOnScrollListenerAction(object : BounceScrollView.OnScrollListenerAction {
                override fun onScroll() {
                }
            })

        view?.findViewById<ImageView>(R.id.ivTitleEnd)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        if (v == null) {
            return
        }

        // A tile click forgets any social-app package chosen earlier, so the generic chat-clean
        // entry opens without a preset package.
        pendingLockFrom = null
        // Stored before dispatch so permission callbacks and onResume can replay this click later.
        clickedId = v.id

        // File recovery bypasses handleMenuClick, which has no branch for ll_file_recovery, so a
        // replay of that id through handleMenuClick does nothing.
        if (R.id.ll_file_recovery == clickedId) {
            openFileRecovery()
        } else {
            handleMenuClick(clickedId)
        }
    }

    /**
     * Lets the presenter read the current click id, for example to record it as the pending click.
     */
    override fun getClickedId(): Int {
        return clickedId
    }

    /**
     * Lets the presenter change the id that later replays will use.
     */
    override fun setClickedId(id: Int) {
        this.clickedId = id
    }

    override fun setResultType(type: Int) {
    }


    /**
     * Polls once a second in two phases. While lockLearn is true it waits for
     * PermissionsHelper.hasBackgroundPopPermission(...) to hold. Then it flips lockLearn to false exactly once. If
     * PACKAGE_USAGE_STATS is not in the list, it opens the main screen with mode 9 and stops.
     * Otherwise it calls PermissionsHelper.requestUsageStatsPermission with request code 10086, and the second phase waits
     * for PermissionsHelper.hasUsageStatsPermission(context).
     */
    private fun autoTurnToNextPermission(permissions: ArrayList<String>) {
        // Shared by every tick of the poll. true means the first phase, waiting for background pop
        // access; it is set to false exactly once, when that access is first seen.
        val lockLearn = AtomicBoolean(true)
        // Observable.interval first emits after one second and then every second, counting from 0.
        // By default RxJava runs these ticks on its computation scheduler, which is why the dialog
        // and float-window work inside is handed to BaseApp.post.
        usageCheckDisposable = Observable.interval(
            1L,
            TimeUnit.SECONDS
        ).subscribe(
            Consumer<Long> { count ->
                if (activity == null || activity!!.isFinishing) {
                    return@Consumer
                }
                L.log("autoTurnToNextPermissionFromBgPop count >> $count")
                if (lockLearn.get()) {
                    // BaseApp.getInstance().getContext() is used as the context for this check.
                    if (PermissionsHelper.hasBackgroundPopPermission(BaseApp.getInstance().getContext())) {
                        // Cleared before the follow-up work, so later ticks skip this phase even
                        // if the posted runnables have not run yet.
                        lockLearn.set(false)

                        BaseApp.post(object : Runnable {
                            override fun run() {
                                if (activity == null || activity!!.isFinishing) {
                                    return
                                }
                                trackEvent("ApplicationReport_Houtai_Opened")
                                if (permissionReportDialog != null) {
                                    // onBackgroundPopGranted() is called on the report dialog only if one still exists.
                                    permissionReportDialog!!.onBackgroundPopGranted()
                                }
                                FloatWindow.hideBackgroundPopGuide()
                            }
                        })
                        // 判断有无其他权限
                        if (!permissions.contains(Manifest.permission.PACKAGE_USAGE_STATS)) {
                            // Mode 9 is passed to MainSolraFenActivity unchanged, the same value
                            // the second phase sends.
                            val intent = Intent(
                                context,
                                MainSolraFenActivity::class.java
                            )
                            intent.putExtra("intent_param_mode", 9)
                            startActivity(intent)
                            L.log("autoTurnToNex,111")
                            // The report dialog is dismissed and cleared on a posted runnable, so
                            // showPermissionReportDialog builds a fresh one next time.
                            BaseApp.post(object : Runnable {
                                override fun run() {
                                    if (permissionReportDialog != null) {
                                        permissionReportDialog!!.dismissAllowingStateLoss()
                                        permissionReportDialog = null
                                    }
                                }
                            })
                            // Stops the poll here, since no usage-access step follows.
                            disposeUsageCheck()
                            return@Consumer
                        }
                        trackEvent("ApplicationReport_AppUsePermission_Application")
                        // Request code 10086 is what the second phase passes to finishActivity
                        // once access is seen.
                        PermissionsHelper.requestUsageStatsPermission(activity, 10086)

                        // The usage guide appears 500 ms later, after the settings screen has had
                        // time to open; it is skipped if the host is finishing or the context is
                        // gone.
                        BaseApp.postDelayed(object : Runnable {
                            override fun run() {
                                if (activity == null || activity!!.isFinishing) {
                                    return
                                }

                                FloatWindow.showUsageGuide(context ?: return)
                            }
                        }, 500)
                    }
                }

                // This check also runs in the same tick that ends the first phase. Example: tick 3
                // sees background pop access, requests usage access, and if
                // hasUsageStatsPermission already holds, the screen is closed and navigation
                // happens in that same tick.
                if (!lockLearn.get() && PermissionsHelper.hasUsageStatsPermission(context)) {
                    trackEvent("ApplicationReport_AppUsePermission_Opened")

                    try {
                        // 10086 matches the request code given to PermissionsHelper.requestUsageStatsPermission above, so
                        // this targets the screen started with that code. Exceptions are dropped
                        // so the navigation below still runs.
                        activity?.finishActivity(10086)
                    } catch (ignored: Exception) {
                    }

                    try {
                        // Starting the activity is wrapped so a failure here still lets the dialog
                        // cleanup and the dispose below run.
                        val intent = Intent(
                            context,
                            MainSolraFenActivity::class.java
                        )
                        intent.putExtra("intent_param_mode", 9)
                        startActivity(intent)
                    } catch (ignored: Exception) {
                    }

                    L.log("autoTurnToNex,222")
                    // Dismisses the report dialog and hides the usage guide from a posted
                    // runnable, outside the interval callback.
                    BaseApp.post(object : Runnable {
                        override fun run() {
                            permissionReportDialog?.dismissAllowingStateLoss()
                            FloatWindow.hideUsageGuide()
                        }
                    })
                    disposeUsageCheck()
                }
            },

            Consumer<Throwable> { }
        )
    }

    override fun onClickDismiss() {

    }

    fun openFileRecovery() {
        // The click event is logged before the block check, so it is recorded even when
        // isMainActivityBlocked stops the navigation.
        trackEvent("Home_FileRecover_Click")
        if (isMainActivityBlocked()) {
            return
        }
        // Non-VIP users get the premium guide with type 3 and a stored timestamp in
        // "home_vip_show_time"; VIP users go on to the storage request.
        if (isVip()) {
            requestFileRecoveryPermission()
        } else {
            trackEvent("FileRecovery_ToVIP")
            PremiumSolraFenAct.startGuide(requireActivity(), 3)
            SPHelper.getInstance().putLong("home_vip_show_time", System.currentTimeMillis())
        }
    }

    fun requestFileRecoveryPermission() {
        val activityCopy = activity
        if (activityCopy != null) {
            // RxPermissions is built on the current activity, so this does nothing when the
            // fragment is detached.
            val permissionsRx = RxPermissions(activityCopy)
            // requestEachCombined emits a single Permission for both storage permissions: granted
            // only if both are granted, and shouldShowRequestPermissionRationale true if either
            // one still needs a rationale.
            permissionsRx.requestEachCombined(
                (Manifest.permission.READ_EXTERNAL_STORAGE),
                (Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ).subscribe(
                object : Consumer<Permission> {
                    override fun accept(permission: Permission) {
                        // permission.granted selects the feature path.
                        if (permission.granted) {
                            // The flag defaults to true when it has never been written, so a first
                            // visit opens the premium guide with type 3 even after a grant. This
                            // class never writes the flag.
                            if (SPHelper.getInstance().getBoolean("is_first_into_file_recovery", true)) {
                                PremiumSolraFenAct.startGuide(requireActivity(), 3)
                            } else {
                                startActivity(
                                    Intent(
                                        context, SolraFenFileRecovery::class.java
                                    )
                                )
                            }
                        } else {
                            // Shown only when permission.shouldShowRequestPermissionRationale is false.
                            if (!permission.shouldShowRequestPermissionRationale) {
                                // The settings dialog appears only when the system will not show a
                                // rationale, for example after the user chose not to be asked
                                // again.
                                showStoragePermissionDialog()
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * The label is shown only when the cached apk total is above zero. Its text is
     * CleanUnitUtil.formatSize(size). Otherwise it is hidden.
     */
    override fun showUselessApkSize() {
        val apk: UselessApk? = TrashCleanGlobalManager.getInstance().getUselessApk()
        if (apk != null && apk.totalSize > 0L) {
            // The raw byte total is converted to a StorageSize, and CleanUnitUtil.formatSize turns
            // it into the label text.
            val size = StorageUtil.convertStorageSize(apk.totalSize)
            val text = CleanUnitUtil.formatSize(size)
            view?.findViewById<TextView>(R.id.tv_app_manage_intro)?.text = text
            view?.findViewById<TextView>(R.id.tv_app_manage_intro)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.tv_app_manage_intro)?.visibility = View.GONE
        }
    }

    override fun showLargeFileSize() {
        // Reads the total saved under "large_file_size"; an unset value defaults to 0, which hides
        // the label.
        val largeFileSize = SPHelper.getInstance().getLong("large_file_size", 0L)
        if (largeFileSize > 0L) {
            val size = StorageUtil.convertStorageSize(largeFileSize)
            val text = CleanUnitUtil.formatSize(size)
            view?.findViewById<TextView>(R.id.tv_large_file_intro)?.text = text
            // requireView() throws IllegalStateException when the view is gone, so this method
            // must only run while the fragment's view exists.
            requireView().findViewById<TextView>(R.id.tv_large_file_intro).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_large_file_intro).visibility = View.GONE
        }
    }

    override fun onTrashScanStart() {

    }

    override fun onTrashScanFinish() {

    }

    override fun onBoostScanFinish() {

    }

    override fun onLocationGranted() {
    }

    override fun onCpuScanFinish() {
    }

    /**
     * A null or empty action returns at once. Any other value is handled 500 ms later on a Handler
     * tied to the calling thread's Looper, after the lifecycle is checked again. A string that
     * matches no case does nothing.
     */
    private fun handleDeepLinkAction(uri: String?) {
        if (TextUtils.isEmpty(uri)) return
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (context == null || activity == null || activity!!.isFinishing) {
                    return
                }
                when (uri) {
                    "WhatsAppArrange" -> {
                        openWhatsAppArrange()
                    }
                    "TrashList" -> {
                        if (functionPresenter != null) {
                            functionPresenter!!.openJunkClean(-1)
                        }
                    }
                    "Feedback" -> {
                        TicketFeedbackConst.openFeedback(
                            activity,
                            UserHelper.getUserId(),
                            getFeedbackAppInfo(context!!),
                            null,
                            LocalManageUtil.getLanguage(context),
                            pendingSource
                        )
                    }
                    "ImageClean" -> {
                        openImageClean()
                    }
                    "Accelerate" -> {
                        // The two false flags are passed to startPhoneBoost as given, the same
                        // call the shortcut path makes.
                        if (functionPresenter != null) functionPresenter!!.startPhoneBoost(false, false)
                    }
                    "WhatsAppClear" -> {
                        openWhatsAppClean()
                    }
                }
            }
        }, 500)

    }

    /**
     * Only actions with the shortcut prefix are considered, and then only four exact values act.
     * Example: the Home_PhoneBoost action logs its event and calls startPhoneBoost(false, false);
     * a prefixed action outside the four is ignored.
     */
    private fun handleShortcutAction(action: String?) {

        if (ObjectUtils.isEmpty(action)) {
            return
        }

        if (action!!.startsWith("com.solrafen.cleanfree.ramclean.freeram.shortcut.")) {
            if ("com.solrafen.cleanfree.ramclean.freeram.shortcut.Home_JunkFiles" == action) {
                trackEvent("Desktop_QuickMenu_JunkFile_Click")
                if (functionPresenter != null) functionPresenter!!.openJunkClean(-1)
            } else if ("com.solrafen.cleanfree.ramclean.freeram.shortcut.Home_PhoneBoost" == action) {
                trackEvent("Desktop_QuickMenu_PhoneBoost_Click")
                if (functionPresenter != null) functionPresenter!!.startPhoneBoost(false, false)
            } else if ("com.solrafen.cleanfree.ramclean.freeram.shortcut.CPU_Cooling" == action) {
                trackEvent("Desktop_QuickMenu_CPU_Click")
                if (functionPresenter != null) functionPresenter!!.startCpuCooler(false, false)
            } else if ("com.solrafen.cleanfree.ramclean.freeram.shortcut.Safety_Detection" == action) {
                trackEvent("Desktop_QuickMenu_Safety_Click")
                openSafetyDetection()
            }

        }
    }

    override fun setTrashCleaned(cleaned: Boolean) {
    }

    /**
     * Only a true value changes the field, so once it is set a later false call has no effect.
     */
    override fun setVipUpdateSeen(seen: Boolean) {
        if (!hasSeenVipUpdate && seen) {
            hasSeenVipUpdate = true
        }
    }

    private fun initDataHooks() {
    }

    /**
     * Builds a new permission dialog on each call. It is shown only while the activity is alive,
     * but the click handler is attached either way. On confirm, the dialog is dismissed and
     * cleared before requestUsagePermission. The one-second poll starts only if
     * isPermissionGranted(requireContext()) holds.
     */
    override fun showUsagePermissionDialog(fromUser: Boolean) {
        singlePermissionDialog = PermissionSingleDialog()
        singlePermissionDialog!!.setPermissionTitle(getPermissionTitle(requireContext()))
        singlePermissionDialog!!.setMessage(R.string.PhoneBoost_AccessibilityPermission_Dialoge1)
        if (activity != null && !activity!!.isFinishing) {
            // The dialog is shown only while the host is alive, but the open listener below is
            // attached in every case.
            singlePermissionDialog!!.show(if (activity != null) activity!!.supportFragmentManager else null)
        }
        singlePermissionDialog!!.setOnOpenListener {
            // The click event is chosen by the tile that started the flow; for any other clickedId
            // no click event is logged.
            if (clickedId == R.id.layout_app_manage) {
                trackEvent("SoftwareManagement_PermissionApplication1_Click")
            } else if (clickedId == R.id.layout_usereport) {
                trackEvent("CleanRecord_PermissionApplication_Click")
            }
            // The dialog is dismissed and cleared before leaving for settings, so a later call
            // builds a new one.
            if (singlePermissionDialog != null) {
                singlePermissionDialog?.dismissAllowingStateLoss()
                singlePermissionDialog = null
            }
            // requestUsagePermission sets returnedFromSettings, so the next onResume re-checks the
            // missing permissions and may call resumePendingPermission.
            requestUsagePermission()
            if (isPermissionGranted(requireContext())) {
                // fromUser is passed through to startPermissionTimer.
                startPermissionTimer(fromUser)
            }
        }
        if (clickedId == R.id.layout_usereport) {
            trackEvent("CleanRecord_PermissionApplication_Show")
        }
    }

    /**
     * At most one poll runs. A second call while permissionPollTimer is set does nothing. The task
     * runs at once, then every 1000 ms on the Timer thread, and stops itself when
     * PermissionsHelper.hasUsageStatsPermission(context) holds.
     */
    private fun startPermissionTimer(fromUser: Boolean) {
        // If a poll already exists, the call is ignored and fromUser has no effect.
        if (permissionPollTimer == null) {
            permissionPollTimer = Timer()

            // The task runs on the Timer's own background thread: once at once, then every 1000
            // ms.
            permissionPollTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    if (PermissionsHelper.hasUsageStatsPermission(context)) {
                        // cancel() called from inside the task stops later runs; the current run
                        // still finishes.
                        permissionPollTimer?.cancel()
                        permissionPollTimer = null
                    }
                }
            }, 0, 1000)
        }
    }

    override fun setBoostDone(done: Boolean) {
    }

    override fun setCpuCooled(cooled: Boolean) {
    }

    override fun showBatteryLevel(level: Int) {
    }


    override fun setCharging(charging: Boolean) {
    }

    override fun showDataUsage(enabled: Boolean, limit: Long, used: Long) {
    }

    override fun showRiskBall() {
        // The risk event is logged before the ball type is reset.
        trackEvent("Home_Ball_Risk_Show")
        // setBallType(-1) on the presenter, then RemoteUtils.resetBallRecommend(0L, 0).
        if (functionPresenter != null) functionPresenter!!.setBallType(-1)
        RemoteUtils.resetBallRecommend(0L, 0)
    }

    override fun showTrashBall() {
        // Trash uses MainPresenter.TYPE_TRASH as its ball type and resets the recommendation the
        // same way as the risk ball.
        if (functionPresenter != null) functionPresenter!!.setBallType(MainPresenter.TYPE_TRASH)
        RemoteUtils.resetBallRecommend(0L, 0)
    }

    /**
     * finishAllActivities() runs on BaseApp.getInstance().
     */
    override fun closeApp() {
        BaseApp.getInstance().finishAllActivities()
    }

    override fun showTrashImages(files: ArrayList<File>?) {
        // A call that arrives after the host is finishing changes nothing, so earlier thumbnails
        // stay.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        // Null or empty input hides all three thumbnail slots.
        if (files == null || files.isEmpty()) {
            view?.findViewById<ImageView>(R.id.trash_image_one)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.trash_image_two)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.trash_image_three)?.visibility = View.GONE
        } else {
            // Slots fill from the right. One file uses slot three; two files use slots two and
            // three, in list order; three files use all three. With four or more files none of
            // these branches runs, so visibility and images stay as they were.
            val size = files.size
            if (1 == size) {
                view?.findViewById<ImageView>(R.id.trash_image_one)?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.trash_image_two)?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.trash_image_three)?.visibility =
                    View.VISIBLE
                // The image load is posted to the view and the ImageView is looked up again when
                // the runnable runs, so a view torn down in between gives Glide a null target.
                view?.findViewById<ImageView>(R.id.trash_image_three)?.post(object : Runnable {
                    override fun run() {
                        val file = files[0]
                        GlideUtils.loadImage(
                            file.absolutePath,
                            view?.findViewById<ImageView>(R.id.trash_image_three)
                        )
                    }
                })
            } else if (2 == size) {
                view?.findViewById<ImageView>(R.id.trash_image_one)?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.trash_image_two)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.trash_image_three)?.visibility =
                    View.VISIBLE
                view?.findViewById<ImageView>(R.id.trash_image_two)?.post(object : Runnable {
                    override fun run() {
                        val file = files[0]
                        GlideUtils.loadImage(
                            file.absolutePath,
                            view?.findViewById<ImageView>(R.id.trash_image_two)
                        )
                    }
                })
                view?.findViewById<ImageView>(R.id.trash_image_three)?.post(object : Runnable {
                    override fun run() {
                        val file1 = files[1]
                        GlideUtils.loadImage(
                            file1.absolutePath,
                            view?.findViewById<ImageView>(R.id.trash_image_three)
                        )
                    }

                })

            } else if (3 == size) {
                view?.findViewById<ImageView>(R.id.trash_image_one)?.visibility =
                    View.VISIBLE
                view?.findViewById<ImageView>(R.id.trash_image_two)?.visibility =
                    View.VISIBLE
                view?.findViewById<ImageView>(R.id.trash_image_three)?.visibility =
                    View.VISIBLE
                view?.findViewById<ImageView>(R.id.trash_image_one)?.post(object : Runnable {
                    override fun run() {
                        val file = files[0]
                        GlideUtils.loadImage(
                            file.absolutePath,
                            view?.findViewById<ImageView>(R.id.trash_image_one)
                        )
                    }
                })
                view?.findViewById<ImageView>(R.id.trash_image_two)?.post(object : Runnable {
                    override fun run() {
                        val file1 = files[1]
                        GlideUtils.loadImage(
                            file1.absolutePath,
                            view?.findViewById<ImageView>(R.id.trash_image_two)
                        )
                    }
                })
                view?.findViewById<ImageView>(R.id.trash_image_three)?.post(object : Runnable {
                    override fun run() {
                        val file2 = files[2]
                        GlideUtils.loadImage(
                            file2.absolutePath,
                            view?.findViewById<ImageView>(R.id.trash_image_three)
                        )
                    }
                })
            }
        }
    }

    override fun showTrashSize(total: Long) {
    }

    /**
     * Zero or a negative total hides the label. A positive total shows the FileUtils.formatSize value
     * formatted with "%.2f", followed by FileUtils.getSizeUnit's suffix.
     */
    override fun showAppReportSize(total: Long) {
        // Returns early when the label is absent, for example before the view exists or after it
        // is destroyed.
        if (view?.findViewById<TextView>(R.id.tv_user_report) == null) {
            return
        }
        // Example: a total of 1,572,864 bytes is formatted with "%.2f" by FileUtils.formatSize,
        // and FileUtils.getSizeUnit's suffix is appended to that text.
        if (total > 0) {
            view?.findViewById<TextView>(R.id.tv_user_report)?.text =
                FileUtils.formatSize(total, "%.2f") + FileUtils.getSizeUnit(
                    total
                )
            view?.findViewById<TextView>(R.id.tv_user_report)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.tv_user_report)?.visibility = View.GONE
        }
    }

    /**
     * Reloads only the report size and the protection count; their results come back through
     * showAppReportSize and showInformationProtection.
     */
    override fun reloadData() {
        if (functionPresenter != null) functionPresenter!!.loadAppReportSize()
        if (functionPresenter != null) functionPresenter!!.loadInformationProtection()
    }


    override fun showSocialApps(list: ArrayList<SocialAppInfo>?) {
        // An empty list hides the whole section rather than showing an empty list.
        if (list == null || list.isEmpty()) {
            view?.findViewById<View>(
                R.id.layoutSocialAppList
            )?.visibility = View.GONE
        } else {
            view?.findViewById<View>(
                R.id.layoutSocialAppList
            )?.visibility = View.VISIBLE
            // The adapter is fed only when the list has items; an empty result keeps the previous
            // items but hides them.
            socialAppAdapter?.setNewData(list)
        }
    }

    private fun updateVipLayout() {
        // The upgrade banner is hidden for VIP users and shown otherwise, and this is checked
        // again on each resume.
        if (isVip()) {
            view?.findViewById<LinearLayout>(R.id.layout_update_VIP)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.layout_update_VIP)?.visibility = View.VISIBLE
        }
    }

    override fun openCpuCooler(fromScanCode: Boolean) {
        val intent = Intent(context, SolraFenCPUScanAndListAct::class.java)
        // Extra "cpu_cooling_from" = 1 is added only for the scan-code entry; other callers start
        // the screen with no extra.
        if (fromScanCode) {
            intent.putExtra(
                "cpu_cooling_from",
                1
            )
        }
        startActivity(intent)
    }


    override fun openPhoneBoost(fromScanCode: Boolean) {
        val intent = Intent(
            context,
            SolraFenAccelerateScanAndList::class.java
        )
        // Extra "accelerate_from" = 2 is added only for the scan-code entry.
        if (fromScanCode) {
            intent.putExtra(
                "accelerate_from",
                2
            )
        }
        startActivity(intent)
    }

    /**
     * Handles at most one resultType case, then always processes the deep-link action and the
     * shortcut action in that order, unless the early return fires. Example: resultType 11 with
     * deep link "ImageClean" opens the large-file path first and schedules image clean 500 ms
     * later.
     */
    fun handleLaunchAction(resultType: Int, source: Int, deepLinkAction: String?, extra: Int, shortcutAction: String?) {
        if (functionPresenter == null || activity == null || activity!!.isFinishing) {
            return
        }

        when (resultType) {
            2 -> {
                if (RemoteViewManager.isPhoneBoostIconStyle()) {
                    trackEvent("Notificationbar_PhoneBoost_ICON_Click")
                }
                trackEvent("Notificationbar_MemoryClick")
                if (functionPresenter != null) functionPresenter!!.startPhoneBoost(false, false)
            }
            1 -> trackEvent("Notificationbar_Click")
            4 -> {
                if (functionPresenter != null) functionPresenter!!.openJunkClean(-1)
            }
            17 -> {
                if (RemoteViewManager.isJunkFilesIconStyle()) {
                    trackEvent("Notificationbar_JunkFiles_ICON_Click")
                }
                trackEvent("Notificationbar_JunkFiles_Click")
                if (functionPresenter != null) functionPresenter!!.openJunkClean(3)
            }
            5 -> {
                openSoftwareManagement()
            }
            6 -> {
                // The notification-clean event is logged only when source is 1; the screen opens
                // whatever the source.
                if (source == 1) {
                    trackEvent("Notificationbar_Notification_Click ")
                }
                openNotificationClean()
            }
            9 -> {
                openAppReport()
            }
            11 -> {
                openLargeFile()
            }
            10 -> {
                openImageClean()
            }
            14 -> {
                openActivity(SolraFenDangerousPermissionsAct::class.java)
            }
            15 -> {
                openWhatsAppClean()
            }
            22 -> {
                trackEvent("Notificationbar_AppCleaning_Click")
                openWhatsAppClean()
            }
            16 -> openActivity(SolraFenAccelerateScanAndList::class.java)
            // 20 continues the feature interrupted by a permission request, chosen by clickedId.
            20 -> resumePendingPermission()
            21 -> trackEvent("Notificationbar_Protect_Click")
            23 -> openGameAccelerate()
            // Unlike 23, this case always logs the use event and adds is_need_open_permission =
            // true to the game screen intent.
            233 -> {
                trackEvent("SUM_GameAcceleration_Use")
                val gameIntent = Intent(context, SolraFenGameAccelerateAct::class.java)
                gameIntent.putExtra("is_need_open_permission", true)
                startActivity(gameIntent)
            }
            25 -> openDeepClean()
            else -> {
                val app = BaseApp.getInstance()
                ApkUtil.getVersionName(app.getContext().applicationContext)
            }
        }

        handleDeepLinkAction(deepLinkAction)
        handleShortcutAction(shortcutAction)
    }

    override fun onTryNow(url: String) {
        // Opens the recommended app's URL with the application context.
        trackEvent("Home_RecommendedApp_Tryitnow_Click")
        val app = BaseApp.getInstance()
        CommonUtil.openUrl(app.getContext(), url)
    }

    /**
     * "+count" is shown only when enabled is true and count is above zero. For example, count 5 shows
     * "+5". A count of 0 or less leaves text null, so the label is hidden.
     */
    override fun showInformationProtection(enabled: Boolean, count: Long, total: Long) {
        if (enabled) {
            var text: String? = null
            if (count > 0L) {
                text = count.toString()
            }
            if (ObjectUtils.isNotEmpty(text)) {
                view?.findViewById<TextView>(R.id.tv_information_protection_desc)?.text = "+$text"
                view?.findViewById<TextView>(R.id.tv_information_protection_desc)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tv_information_protection_desc)?.visibility = View.GONE
            }
        } else {
            // Hidden whenever enabled is false.
            view?.findViewById<TextView>(R.id.tv_information_protection_desc)?.visibility = View.GONE
        }
    }


    /**
     * An inner class so row clicks can write the fragment's pendingLockFrom and call
     * handleMenuClick. Only item type 0 is registered, mapped to item_social_app.
     */
    private inner class SocialAppAdapter :
        BaseMultiItemQuickAdapter<SocialAppInfo, BaseViewHolder>(ArrayList()) {

        init {
            addItemType(0, R.layout.item_social_app)
        }

        override fun convert(helper: BaseViewHolder, item: SocialAppInfo) {
            // The icon of the installed app is preferred; when AppInstallReceiver has none, the
            // item's bundled iconId is used instead.
            val logo: Drawable? = AppInstallReceiver.getAppIcon(item.packageName)
            if (logo != null) {
                // The drawable is encoded to PNG bytes so GlideUtils can load it like any other
                // image source.
                GlideUtils.loadImage(
                    this@FunctionFragment.context,
                    ConvertUtils.drawableToBytes(logo, Bitmap.CompressFormat.PNG),
                    helper.getView<ImageView>(R.id.imgLogo)
                )
            } else {
                helper.setImageResource(R.id.imgLogo, item.iconId)
            }

            val resources = helper.itemView.resources

            // The app name is placed into the AppCleaning_AppClean string resource to form the row
            // text.
            helper.setText(
                R.id.tv_app_manage_intro,
                resources?.getString(R.string.AppCleaning_AppClean, item.appName)
            )

            // A row click stores the row's package and runs the same branch as the chat-clean
            // button. Example: a row for package P sets pendingLockFrom = P, then
            // openWhatsAppClean starts the clean screen with P if storage is granted; otherwise
            // storage is requested and P is kept until the next tile click or
            // clearPendingLockFrom.
            helper.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pendingLockFrom = item.packageName
                    handleMenuClick(R.id.btnAppListBtn)
                }
            })
        }

    }

    /**
     * 打开照片压缩功能
     */
    private fun openPhotoCompress() {
        // Set first so a storage grant can replay this feature through handleMenuClick.
        clickedId = R.id.layout_photo_improve
        if (functionPresenter != null && functionPresenter!!.hasStoragePermission()) {
            trackEvent("Home_PhotoCompress_Click")
            IntentUtil.startPhotoCompress(context)
            return
        }

        if (functionPresenter != null) {
            // Reached only without storage permission.
            functionPresenter!!.requestStoragePermission(getRationaleListener())
        }
    }

    private fun openPhotoSecure() {
        // Set before the block and VIP checks, so the id is recorded even when navigation stops
        // there.
        clickedId = R.id.ll_photo_info_clear
        trackEvent("Home_PhotoSecure_Click")
        if (isMainActivityBlocked()) {
            return
        }
        // Non-VIP users stop at the premium guide with type 4, and the show time is stored under
        // "home_vip_show_time".
        if (!isVip()) {
            PremiumSolraFenAct.startGuide(requireActivity(), 4)
            SPHelper.getInstance().putLong("home_vip_show_time", System.currentTimeMillis())
            trackEvent("PhotoSecure_ToVip")
            return
        }
        if (functionPresenter != null && functionPresenter!!.hasStoragePermission()) {
            // The first-visit flag defaults to true, so the first granted visit opens the type 4
            // guide and later visits open the privacy clean screen.
            if (!SPHelper.getInstance().getBoolean("is_first_into_photo_info_clear", true)) {
                IntentUtil.startPhotoPrivacyClean(requireActivity(), true)
                return
            }
            PremiumSolraFenAct.startGuide(requireActivity(), 4)
            return
        }
        // Reached only for VIP users without storage permission.
        if (functionPresenter != null) {
            functionPresenter!!.requestStoragePermission(getRationaleListener())
        }
    }

    /**
     * 打开隐私相册
     */

    private fun openPrivateVault() {
        if (isMainActivityBlocked()) {
            return
        }
        // Written after the block check, so a blocked click does not mark the new tag as clicked.
        SPHelper.getInstance().putBoolean("KEY_NEW_TAG_CLICKED", true)
        if (!isVip()) {
            trackEvent("FileRecovery_ToVIP")
            // requireActivity() throws IllegalStateException when the fragment is detached; the
            // catch keeps that from ending this method, so the timestamp is still stored.
            try{
                PremiumSolraFenAct.startGuide(requireActivity(), 1)
            }catch (it : Throwable){
                it.printStackTrace()
            }
            SPHelper.getInstance().putLong("home_vip_show_time", System.currentTimeMillis())
            return
        }
        // When hasStoragePermission() is false, the presenter path runs instead of the vault.
        if (hasStoragePermission()) {
            // The "is_first_setlock" flag defaults to true, so until it is written elsewhere the
            // vault opens the type 1 guide instead of the unlock screen.
            if (SPHelper.getInstance().getBoolean("is_first_setlock", true)) {
                trackEvent("SUM_LockVault_Use")
                PremiumSolraFenAct.startGuide(requireActivity(), 1)
                return
            }
            Constants.lockFrom = "entry_safebox"
            // Constants.lockFrom is set to the same source string before the unlock screen opens.
            openUnlockScreen("entry_safebox")
        } else {
            trackEvent("StoragePermissionRequireSafe")
            if (functionPresenter != null) {
                functionPresenter!!.requestStoragePermission(getRationaleListener())
            }
        }
    }

    /**
     * 打开扫码
     */
    private fun openQrScan() {
        // Use is reported and the click logged before the camera check, so both happen whether or
        // not the scanner opens.
        reportFunctionUse("QRScan")
        trackEvent("Home_QRScan_Click")
        // With the camera permission the scanner opens directly; otherwise the request runs, and a
        // grant routes back through onPermissionsGranted while clickedId is still ivTitleEnd.
        if (PermissionsHelper.hasPermissions(context, arrayOf(Manifest.permission.CAMERA))) {
            openActivity(CleanScan2Act::class.java)
        } else {
            // The camera request passes getRationaleListener() as the rationale listener.
            PermissionsHelper.requestPermissions(context, getRationaleListener(), Manifest.permission.CAMERA)
        }
    }

    private fun openUnlockScreen(fromWhere: String) {
        // is_self_open is always true here; lock_from carries the entry that opened the lock
        // screen, such as "entry_safebox" or "entry_snapshot".
        val intent = Intent(activity, SolraFenUnLockAct::class.java)
        intent.putExtra("is_self_open", true)
        intent.putExtra("lock_from", fromWhere)
        startActivity(intent)
    }

    private fun openIntruderSnaps() {
        if (isMainActivityBlocked()) {
            return
        }
        // Order matters: an enabled snapshot switch goes to the unlock screen first; otherwise the
        // first-visit flag, which defaults to true, opens the type 2 guide; only later visits
        // clear the badge flag and open the snapshot screen.
        if (SPHelper.getInstance().getBoolean("switch_snapshot_status", false)) {
            openUnlockScreen("entry_snapshot")
        } else if (SPHelper.getInstance().getBoolean("is_first_into_use_snapshot", true)) {
            PremiumSolraFenAct.startGuide(requireActivity(), 2)
        } else {
            SPHelper.getInstance().putBoolean("new_intruder_snaps_red_show", false)
            openActivity(SolraFenUseSnapshotAct::class.java)
        }
    }

    /**
     * Only a MainSolraFenActivity host can block navigation. Any other host returns false.
     */
    private fun isMainActivityBlocked(): Boolean {
        val activity = activity
        if (activity is MainSolraFenActivity) {
            // isHomeBlocked(false) decides whether navigation is blocked.
            return activity.isHomeBlocked(false)
        }
        return false
    }

    /**
     * Checks run in order: presenter hasStoragePermission(), then isPermissionGranted, then the getMissingUsagePermissions
     * list. Only when all three pass does the report list open.
     */
    private fun openAppReport() {
        clickedId = R.id.layout_usereport
        // A null presenter skips the storage check entirely and the method moves on to the other
        // checks.
        if (functionPresenter != null && !functionPresenter!!.hasStoragePermission()) {
            if (functionPresenter != null) {
                functionPresenter!!.requestStoragePermission(getRationaleListener())
            }
            return
        }
        // Without isPermissionGranted, the background-pop report dialog opens first.
        if (!isPermissionGranted(requireContext())) {
            showPermissionReportDialog()
            return
        }
        // Any missing usage permission, even one, opens the single-permission dialog instead of
        // the report list.
        if (getMissingUsagePermissions(requireContext()).size != 0) {
            showUsagePermissionDialog(false)
            return
        }
        startActivity(Intent(context, CleanReportListAct::class.java))
    }

    /**
     * The parameter shadows the field, so branches read the value passed in, while the open*
     * methods they call overwrite the field. An id with no branch here, such as ll_file_recovery
     * or deep_clean, does nothing.
     */
    private fun handleMenuClick(clickedId: Int) {

        when (clickedId) {
            R.id.btnAppListBtn, R.id.whatsapp_clean -> {
                reportFunctionUse("WhatsAppCleaning")
                trackEvent("Home_WhatsAppCleaning_Click")
                openWhatsAppClean()
            }
            R.id.feature_widgets -> {
                trackEvent("Feature_Widgets_Icon_Click")
                IntentUtil.openWidgets(context)
            }
            R.id.icon_widgets -> {
                IntentUtil.openWidgets(context)
            }
            R.id.layout_app_manage -> {
                Analytic.logEventFunction("more_function_manager_software")
                reportFunctionUse("Softwaremanagement")
                trackEvent("Home_Softwaremanagement_Click")
                openSoftwareManagement()
            }
            R.id.layout_auto_clean -> {
                Analytic.logEventFunction("more_function_auto_clean")
                trackEvent("Home_AutoClean_Click")
                // The analytics events are sent before the block check, so a blocked click is
                // still counted.
                if (isMainActivityBlocked()) {
                    return
                }
                openActivity(SolraFenAutoJunkFileAct::class.java)
            }
            R.id.layout_auto_safe -> {
                Analytic.logEventFunction("more_function_auto_safe")
                trackEvent("Home_AutoCheck_Click")
                if (isMainActivityBlocked()) {
                    return
                }
                openActivity(SolraFenAutoSafeAct::class.java)
            }
            R.id.layout_image_clean -> {
                reportFunctionUse("PictureCleanup")
                trackEvent("Home_PictureCleanup_Click")
                openImageClean()
            }
            R.id.layout_large_file -> {
                Analytic.logEventFunction("more_function_clean_large_file")
                reportFunctionUse("Largefile")
                trackEvent("Home_Largefile_Click")
                openLargeFile()
            }
            R.id.notification_clean -> {
                Analytic.logEventFunction("more_function_notifi_clean")
                reportFunctionUse("Notificationbarcleanup")
                trackEvent("Home_Notificationbarcleanup_Click")
                openNotificationClean()
            }
            R.id.layout_photo_improve -> {
                Analytic.logEventFunction("more_function_photo_compression")
                openPhotoCompress()
            }
            R.id.layout_splashcustom -> {
                Analytic.logEventFunction("more_function_spash_vip")
                trackEvent("Home_VIP_VIPSplash_Click")
                // Without hasStoragePermission(), storage is requested. The grant replay then re-enters
                // this branch.
                if (hasStoragePermission()) {
                    if (context != null) {
                        CleanCustomGuideAct.start(context!!)
                    }
                } else {
                    // getRationaleListener() is passed as the rationale listener.
                    requestStoragePermission(getRationaleListener())
                }
            }
            R.id.layout_usereport -> {
                Analytic.logEventFunction("more_function_app_report")
                reportFunctionUse("ApplicationReport")
                trackEvent("Home_ApplicationReport_Click")
                openAppReport()
            }
            R.id.layout_vip_icon -> {
                trackEvent("Home_VIP_VIPICON_Click")
                val vipIcon = Intent(
                    context, PremiumIconAct::class.java
                )
                startActivity(vipIcon)
            }
            R.id.ll_app_special_arrange -> {
                Analytic.logEventFunction("more_function_app_data_backup")
                reportFunctionUse("WhatsAppArrangement_View")
                trackEvent("Home_WhatsAppArrangement_Click")
                openWhatsAppArrange()
            }
            R.id.ll_charge -> {
                trackEvent("Home_BatteryDoctor_Click")
                // Both factory and component are reached through safe calls here, so a missing
                // battery component does nothing.
                ComponentFactory.getInstance()?.getBatteryComponent()?.openBatteryProtection(context)
            }
            R.id.ll_browser -> {
                trackEvent("Home_Browser_Click")
                // Clears the browser badge flag before jumping, whether or not a browser component
                // exists.
                SPHelper.getInstance().putBoolean("new_browser_red_show", false)
                // getInstance() and getBrowserComponent() are called without a safe call.
                ComponentFactory.getInstance().getBrowserComponent()?.jump(context)
            }
            R.id.ll_flow_monitoring_proactical -> {
                Analytic.logEventFunction("more_function_data_monitor")
                reportFunctionUse("DataMonitoring")
                trackEvent("Home_DataMonitoring_Click")
                openFlowMonitoring()
            }
            R.id.ll_information_protection -> {
                Analytic.logEventFunction("more_function_infomation_protection")
                trackEvent("Home_InformationProtection_Click ")
                openInformationProtection()
            }
            R.id.ll_intruder_snaps -> {
                Analytic.logEventFunction("more_function_intruder_snaps")
                // The intruder badge flag is cleared on click; openIntruderSnaps may clear it
                // again on its last branch.
                SPHelper.getInstance().putBoolean("new_intruder_snaps_red_show", false)
                trackEvent("Home_Intruders_Click")
                trackEvent("Sum_Intruder_Use")
                openIntruderSnaps()
            }
            R.id.ll_permission -> {
                Analytic.logEventFunction("more_function_manager_permission")
                reportFunctionUse("SensitivePermissions")
                trackEvent("Home_SensitivePermissions_Click")
                openActivity(SolraFenDangerousPermissionsAct::class.java)
            }
            R.id.ll_photo_info_clear -> {
                Analytic.logEventFunction("more_function_photo_video_recovery")
                openPhotoSecure()
            }
            R.id.ll_privacy_album -> {
                Analytic.logEventFunction("more_function_private_vault")
                // Clears the album badge flag on every click, even when the vault path is then
                // blocked or sent to the VIP guide.
                SPHelper.getInstance().putBoolean("new_privacy_album_red_show", false)
                trackEvent("Home_LockValt_Click")
                openPrivateVault()
            }
            R.id.ivTitleEnd -> openQrScan()
            R.id.tv_battery_0 -> {
                Analytic.logEventFunction("more_function_battery_protection")
                ComponentFactory.getInstance()?.getBatteryComponent()?.openBatteryProtection(context)
            }
            R.id.tv_battery_1 -> {
                Analytic.logEventFunction("more_function_power_saving")
                // These two battery calls use no safe calls, unlike tv_battery_0, so a null
                // factory or component throws a NullPointerException here.
                ComponentFactory.getInstance().getBatteryComponent().openPowerSaving(context)
            }
            R.id.tv_battery_2 -> {
                Analytic.logEventFunction("more_function_battery_health")
                ComponentFactory.getInstance().getBatteryComponent().openBatteryHealth(context)
            }
        }
    }

    fun updateLaunchParams(
        resultType: Int,
        source: Int,
        deepLinkAction: String?,
        extra: Int,
        shortcutAction: String?,
        feedbackSource: String?
    ) {
        // setResultType is empty in this class, so resultType is not stored here.
        setResultType(resultType)
        // Order: result type, source and deep link go to their setters first, then the feedback
        // source is kept in pendingSource, and the shortcut action last.
        updateFromSource(source)
        updateDeepLinkAction(deepLinkAction)
        pendingSource = feedbackSource
        updateShortcutAction(shortcutAction)
    }

    fun updateDeepLinkAction(action: String?) {
    }

    fun updateShortcutAction(action: String?) {
    }

    fun updateFromSource(source: Int) {
    }

    /** The launch type given to this page is spent once another page shows. */
    fun resetState(type: Int) {
        setResultType(type)
    }

    /** A chat-app row's package is forgotten once the page is left. */
    fun clearPendingLockFrom() {
        pendingLockFrom = null
    }

    fun refresh() {
    }

    override fun showJunkSize(size: StorageSize?, sourceNo: Long) {

    }

    override fun onBatteryChanged(command: BatteryCommand?) {
    }

    private fun openSafetyDetection() {
        openActivity(SolraFenSecurityAct::class.java)
    }

    override fun getHostActivity(): BaseActivity? {
        // A null host gives null; a host that is not a BaseActivity makes the cast throw
        // ClassCastException.
        return activity as BaseActivity?
    }

    /**
     * 显示流量检测权限引导说明弹窗
     */
    private fun showFlowPermissionDialog() {
        // A new tip dialog is built on every call, so the previous reference is replaced.
        flowPermissionTipDialog = FlowPermissionTipDialog()
        // Clearing the field on dismiss lets onStop skip a tip dialog that is already gone.
        flowPermissionTipDialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                flowPermissionTipDialog = null
            }
        })
        if (activity != null && !activity!!.isFinishing) {
            // The show event is logged only when the dialog is actually shown.
            flowPermissionTipDialog?.show(if (activity != null) activity!!.supportFragmentManager else null)
            trackEvent("DataMonitoring_Permissionapplication1_Show")
        }

        // 弹窗点击回调
        flowPermissionTipDialog?.setListener(object : FlowPermissionTipDialog.FlowTipDialogListener {
            override fun onConfirm() {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                flowPermissionStepDialog = FlowPermissionStepDialog()
                flowPermissionStepDialog?.show(activity?.supportFragmentManager)
                requestUsagePermission()
            }
        })
    }

    /**
     * Polls every second until PermissionsHelper.hasUsageStatsPermission(context) holds. It then closes the screen
     * started with request code 10086, opens the report list and disposes itself. Errors go to an
     * empty consumer, so the subscription just ends.
     */
    private fun checkUsagePermissionStatus() {
        // First tick after one second; each tick checks usage access until it is granted or the
        // poll is disposed.
        usageCheckDisposable = Observable.interval(1L, TimeUnit.SECONDS).subscribe(
            Consumer<Long> { count ->
                if (activity == null || activity!!.isFinishing) {
                    return@Consumer
                }
                L.log("checkUsagePermissionStatus count >> $count")
                if (PermissionsHelper.hasUsageStatsPermission(context)) {
                    trackEvent("ApplicationReport_AppUsePermission_Opened")
                    try {
                        // 10086 matches the request code handleBackgroundPopPermission uses to
                        // open usage-access settings, so this targets that screen.
                        activity?.finishActivity(10086)
                    } catch (ignored: Exception) {
                    }
                    try {
                        startActivity(Intent(context, CleanReportListAct::class.java))
                    } catch (ignored: Exception) {
                    }
                    BaseApp.post(object : Runnable {
                        override fun run() {
                            FloatWindow.hideUsageGuide()
                        }
                    })
                    disposeUsageCheck()
                }
            },
            Consumer<Throwable> { }
        )
    }

    private fun disposeUsageCheck() {
        // Three cases. A null field: dispose is skipped and the field stays null. A live
        // disposable: it is disposed and cleared. An already disposed one: the field is left as it
        // is.
        if (usageCheckDisposable == null || !usageCheckDisposable!!.isDisposed) {
            usageCheckDisposable?.dispose()
            usageCheckDisposable = null
        }
    }

    /**
     * Uses usageAccessRequestCode (100), not 10086. finishActivity(10086) elsewhere does not
     * close a screen opened here.
     */
    private fun openUsagePermissionSettings() {
        PermissionsHelper.requestUsageStatsPermission(activity, usageAccessRequestCode)
        BaseApp.postDelayed(object : Runnable {
            override fun run() {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                FloatWindow.showUsageGuide(context ?: return)
            }
        }, 500)
    }

    /**
     * Sets returnedFromSettings so that onResume, when the user comes back, re-checks
     * getMissingPermissions and continues the pending feature through resumePendingPermission. The
     * floating guide is delayed 500 ms so it lands over the settings screen, not the current one.
     */
    private fun requestUsagePermission() {
        PermissionsHelper.requestUsageStatsPermission(activity, 10086)
        returnedFromSettings = true
        BaseApp.postDelayed(object : Runnable {
            override fun run() {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                // The guide event depends on the tile that started the request: software
                // management gets its own event, and every other tile logs the phone-boost event.
                if (clickedId == R.id.layout_app_manage) {
                    trackEvent("SoftwareManagement_PermissionApplication1_Guide_Show")
                } else {
                    trackEvent("PhoneBoost_PermissionApplication1_Guide_Show")
                }
                FloatWindow.showUsageGuide(context ?: return)
            }
        }, 500)
    }

    private fun openGameAccelerate() {
        // Logs the same use event that resultType 233 logs, but opens the game screen without the
        // extra permission flag.
        trackEvent("SUM_GameAcceleration_Use")
        openActivity(SolraFenGameAccelerateAct::class.java)
    }

    /**
     * 开启定时器循环反馈步骤说明弹窗进度条
     */
    private fun startStepPermissionTimer() {
        // Any earlier step timer is cancelled first, so only one step poll is active at a time.
        if (stepPermissionTimer != null) {
            try {
                stepPermissionTimer!!.cancel()
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
        }
        // The task runs on the Timer's background thread at once, then every 1000 ms, until both
        // permissions are held or the fragment is destroyed.
        stepPermissionTimer = Timer()
        stepPermissionTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // Returning here only skips this tick; the timer keeps running until it is
                // cancelled.
                if (context == null || activity == null || activity!!.isFinishing) {
                    return
                }
                // count starts at 1 when usageGranted is false and then goes up by 1 if phoneStateGranted is false too.
                var count = 0
                val usageGranted = canGetTopTask(requireContext())
                val phoneStateGranted = hasPhoneStatePermission(requireContext())
                if (!usageGranted) {
                    count = 1
                }
                if (!phoneStateGranted) {
                    count++
                }
                // Once both permissions are held, the timer cancels itself and closes the step
                // dialog; it does not open the flow screen itself.
                if (usageGranted && phoneStateGranted) {
                    //都开启了
                    stepPermissionTimer?.cancel()
                    stepPermissionTimer = null

                    LogUtil.log(
                        logTag,
                        "进入FlowMonitoringActivity"
                    )
                    if (flowPermissionStepDialog != null) {
                        //关闭弹窗
                        flowPermissionStepDialog?.dismissAllowingStateLoss()
                    }
                } else {
                    // Steps are updated only while the step dialog is visible; ticks before it
                    // appears, or after it closes, change nothing.
                    if (flowPermissionStepDialog != null && flowPermissionStepDialog!!.isVisible) {
                        if (usageGranted) {
                            // hadUsageAccess mirrors canGetTopTask. The "opened" event
                            // fires only on the false-to-true change, not on every tick.
                            if (!hadUsageAccess) {
                                trackEvent("DataMonitoring_Permission1_Opened")
                                hadUsageAccess = true
                            }
                            flowPermissionStepDialog?.setStepGranted("PERMISSION_STAS")
                        } else {
                            flowPermissionStepDialog?.setStepDenied("PERMISSION_STAS")
                        }
                        if (phoneStateGranted) {
                            flowPermissionStepDialog?.setStepGranted("PERMISSION_PHONE_STATE")
                        } else {
                            flowPermissionStepDialog?.setStepDenied("PERMISSION_PHONE_STATE")
                        }
                        // Example: neither permission held gives count 2; usage access granted but
                        // phone state missing gives count 1.
                        flowPermissionStepDialog?.setRemainingCount(count)
                    }
                }
            }
        }, 0, 1000)
    }

    /**
     * 显示权限报告权限弹窗
     */
    private fun showPermissionReportDialog() {
        // Built once with its listeners and then reused; it is rebuilt only after another step
        // sets the field back to null.
        if (permissionReportDialog == null) {
            permissionReportDialog = PermissionReportDialog()
            permissionReportDialog!!.setOnClickListener(object : PermissionReportDialog.OnClickListener {
                override fun onGrantClick() {
                    trackEvent("ApplicationReport_PermissionApplication_Click")
                    handleBackgroundPopPermission()
                }

                override fun onCancelClick() {

                }
            })
        }
        // Returns without logging the show event when the fragment is detached.
        if (activity == null) {
            return
        }

        if (!activity!!.isFinishing) {
            permissionReportDialog?.show(if (activity != null) activity!!.supportFragmentManager else null)
        }
        // Logged whenever a host exists, even if it is finishing and the dialog was not shown.
        trackEvent("ApplicationReport_PermissionApplication_Show")
    }


    private fun handleBackgroundPopPermission() {
        // Background pop is handled before usage access; if neither is in the list, the method
        // does nothing.
        val permissions = getMissingPermissions(requireContext())
        // "BACKGROUND_POP" is matched as a plain string from getMissingPermissions, not as a platform
        // permission.
        if (permissions.contains("BACKGROUND_POP")) {
            trackEvent("ApplicationReport_Houtai_Application")
            // Opens the background pop settings, then shows the floating guide 500 ms later using
            // the application context.
            openPermissionSetting(requireActivity())
            BaseApp.postDelayed(object : Runnable {
                override fun run() {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    FloatWindow.showBackgroundPopGuide(
                        BaseApp.getInstance().getContext()
                    )
                }
            }, 500)
            // && binds tighter than ||. The manual confirm dialog is used when (DeviceUtils.isLegacyConfirmDevice()
            // and SDK below 21) or DeviceUtils.isConfirmDevice(). Every other device gets automatic polling.
            if (DeviceUtils.isLegacyConfirmDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || DeviceUtils.isConfirmDevice()
            ) {
                showPermissionConfirmDialog(permissions)
                // On the manual-confirm path the report dialog is closed and cleared, and the
                // confirm dialog takes over.
                if (permissionReportDialog != null) {
                    permissionReportDialog!!.dismissAllowingStateLoss()
                    permissionReportDialog = null
                }
            } else {
                // 自动检测，自动跳转下一个权限
                autoTurnToNextPermission(permissions)
            }
        } else if (permissions.contains(Manifest.permission.PACKAGE_USAGE_STATS)) {
            trackEvent("ApplicationReport_AppUsePermission_Application")
            // Opens usage-access settings with 10086, closes the report dialog, schedules the
            // guide 500 ms later and starts the poll that opens the report list once access is
            // seen.
            PermissionsHelper.requestUsageStatsPermission(activity, 10086)
            if (permissionReportDialog != null) {
                permissionReportDialog!!.dismissAllowingStateLoss()
                permissionReportDialog = null
            }
            BaseApp.postDelayed(object : Runnable {
                override fun run() {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }

                    FloatWindow.showUsageGuide(
                        context ?: return
                    )
                }
            }, 500)

            checkUsagePermissionStatus()
        }
    }

    /**
     * 显示权限报告权限确认弹窗
     */
    private fun showPermissionConfirmDialog(permissions: ArrayList<String>) {
        if (permissionConfirmDialog == null) {
            permissionConfirmDialog = PermissionUserConfirmDialog()
            // setBackgroundPopMode() is called once, at creation.
            permissionConfirmDialog!!.setBackgroundPopMode()
            // Retry reopens the background pop settings with the application context and leaves
            // the confirm dialog open.
            permissionConfirmDialog!!.setOnRetryListener(object : Function0<Unit> {
                override fun invoke(): Unit {
                    trackEvent("ApplicationReport_Houtai_Application")
                    openPermissionSetting(BaseApp.getInstance().getContext())
                }
            })
            permissionConfirmDialog!!.setOnConfirmListener(object : Function0<Unit> {

                // Confirm trusts the user's answer: it stores "open_background_pop_permission" =
                // true without checking the permission, then shows the report dialog again if
                // usage access is still in the captured list, or opens the report list.
                override fun invoke(): Unit {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }

                    permissionConfirmDialog?.dismissAllowingStateLoss()
                    trackEvent("ApplicationReport_Houtai_Opened")
                    SPHelper.getInstance().putBoolean("open_background_pop_permission", true)

                    if (permissions.contains(Manifest.permission.PACKAGE_USAGE_STATS)) {
                        showPermissionReportDialog()
                    } else {
                        val intent = Intent(context, CleanReportListAct::class.java)
                        startActivity(intent)
                    }
                }
            })
        }

        // A detached fragment returns after the dialog is built but before it is shown.
        if (activity == null) {
            return
        }
        if (!activity!!.isFinishing) {
            permissionConfirmDialog?.show(if (activity != null) activity!!.supportFragmentManager else null)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, grantPermissions: List<String>) {

        // Returns before any replay when there is no presenter or the host is gone.
        if (functionPresenter == null || activity == null || activity!!.isFinishing) {
            return
        }
        // Only the first granted permission decides the branch; an empty list would make this
        // index throw.
        val permission = grantPermissions[0]
        L.log("$permission  onSucceed  $requestCode")
        if (permission == Manifest.permission.READ_EXTERNAL_STORAGE
            || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) {
            // setPendingClickId(0) is called both before and after the replay below.
            if (functionPresenter != null) functionPresenter!!.setPendingClickId(0)
            // The storage grant is passed to the presenter before the per-tile events are logged.
            if (functionPresenter != null) functionPresenter!!.onStorageGranted()

            if (clickedId == R.id.btnAppListBtn) {
                trackEvent("WhatsAppCleaning_StoragePermissionApplication_Click")
            } else if (clickedId == R.id.ll_app_special_arrange) {
                trackEvent("WhatsAppArrangement_StoragePermissionApplication_Click")
            } else if (clickedId == R.id.layout_large_file) {
                trackEvent("Largefile_StoragePermissionApplication_Click")
            } else if (clickedId == R.id.layout_photo_improve) {
            } else if (clickedId == R.id.ll_privacy_album) {
                trackEvent("StoragePermissionopenSafe")
            }

            // A FileObserverCommand is posted on the default RxBus after every storage grant.
            RxBus.getDefault().post(FileObserverCommand())
        } else if (permission == Manifest.permission.ACCESS_COARSE_LOCATION
            || permission == Manifest.permission.ACCESS_FINE_LOCATION
        ) {
            // A location grant only calls onLocationGranted() on the presenter before the common replay.
            if (functionPresenter != null) functionPresenter!!.onLocationGranted()
        } else if (clickedId == R.id.ivTitleEnd) {
        }
        // Runs for every grant, whatever the branch. Example: a camera grant while clickedId is
        // ivTitleEnd reaches openQrScan, which now has the permission and opens the scanner.
        handleMenuClick(clickedId)
        if (functionPresenter != null) functionPresenter!!.setPendingClickId(0)
    }

    fun requestStoragePermission(listener: RationaleListener?) {
        // The click is stored as pending before the request, so onResume can replay it if the user
        // grants storage elsewhere and comes back.
        if (functionPresenter != null) functionPresenter!!.setPendingClickId(clickedId)
        PermissionsHelper.requestPermissions(
            context, listener,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private fun showStoragePermissionDialog() {
        // The dialog text names the app through Utils.getAppName; the setters are chained through
        // safe calls on the new dialog.
        storageDialog = CommonDialog()
        storageDialog?.setContent(
            getString(
                R.string.please_open_storage_permission,
                Utils.getAppName(context)
            )
        )
            ?.setConfirmText(R.string.permission_setting)
            ?.setCancelText(R.string.permission_cancel)

        storageDialog?.setOnBtnCallBack(object : CommonDialog.OnBtnCallBack {
            override fun onConfirm(id: Int?) {
                // Without isAdded, PermissionsHelper.openAppDetailsSettings could run with a null context after detach.
                if (!isAdded) {
                    return
                }
                PermissionsHelper.openAppDetailsSettings(activity, 0, null)
            }

            override fun onCancel(id: Int?) {
            }

        })
        // Shown only when the host has a fragment manager, with an empty tag.
        activity?.supportFragmentManager?.let { storageDialog?.show(it, "") }
    }

    private fun openWhatsAppArrange() {
        // Set first so a storage grant replays the arrange feature through handleMenuClick.
        clickedId = R.id.ll_app_special_arrange
        // The presenter's openWhatsAppArrange() runs only with storage permission. Otherwise the presenter path runs.
        if (functionPresenter != null && functionPresenter!!.hasStoragePermission()) {
            functionPresenter!!.openWhatsAppArrange()
            return
        }
        if (functionPresenter != null) {
            // Reached only without storage permission.
            functionPresenter!!.requestStoragePermission(getRationaleListener())
        }
    }

    fun scrollToTop() {
        // Returns without scrolling when the scroll view is missing or the host is finishing.
        if (view?.findViewById<BounceScrollView>(R.id.scrollView) == null || activity == null
            || activity!!.isFinishing
        ) {
            return
        }
        val scrollView = view?.findViewById<ScrollView>(R.id.scrollView)
        scrollView?.scrollTo(0, 0)

    }

    fun scrollToBottom() {
        if (view?.findViewById<BounceScrollView>(R.id.scrollView) == null || activity == null
            || activity!!.isFinishing
        ) {
            return
        }
        // fullScroll(FOCUS_DOWN) moves to the bottom of the content; requireView is safe here
        // because the check above has confirmed the view exists.
        requireView().findViewById<BounceScrollView>(R.id.scrollView)
            .fullScroll(ScrollView.FOCUS_DOWN)
    }

    private fun refreshNewBadges() {
        // Both flags default to true, so each badge shows until its tile click writes false.
        view?.findViewById<TextView>(R.id.tv_ram_privacy_album)?.visibility =
            if (SPHelper.getInstance().getBoolean("new_privacy_album_red_show", true)) View.VISIBLE else View.GONE
        view?.findViewById<TextView>(R.id.tv_ram_intruder_snaps)?.visibility =
            if (SPHelper.getInstance().getBoolean("new_intruder_snaps_red_show", true)) View.VISIBLE else View.GONE
    }

    /**
     * 刷新图片清理的描述
     */
    private fun refreshImageCleanDesc() {
        val description = SPHelper.getInstance()
            .getString("image_clean_decri_mainactivity", "")
        LogUtil.log(
            logTag,
            "图片清理主页,更新sp的值为$description"
        )
        // A missing or empty stored description falls back to the Content2 text with no highlight.
        if (TextUtils.isEmpty(description)) {
            view?.findViewById<TextView>(R.id.tv_image_clean_descri)?.setText(R.string.Home_PictureCleanup_Content2)
            return
        }
        val html = getString(R.string.Home_PictureCleanup_Content1, description)
        val spannableString = SpannableString(html)
        // Only the first place the description appears in the formatted text is coloured. Example:
        // description "120 MB" found at index 10 colours characters 10 to 16; if it is not found,
        // the plain text is shown.
        val start = html.indexOf(description)
        if (start != -1) {
            val end = start + description!!.length
            val span = if (context != null) ForegroundColorSpan(
                ContextCompat.getColor(context!!, R.color.home_btn_text_red)
            ) else null
            spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view?.findViewById<TextView>(R.id.tv_image_clean_descri)?.text = spannableString
    }

    private fun openWhatsAppClean() {
        // Every entry here, tile or social-app row, records btnAppListBtn, so a storage grant
        // replays the generic chat-clean branch while pendingLockFrom keeps any package chosen
        // from a row.
        clickedId = R.id.btnAppListBtn
        if (functionPresenter != null && functionPresenter!!.hasStoragePermission()) {
            IntentUtil.startAppSpecialClean(context, pendingLockFrom)
            return
        }
        if (functionPresenter != null) {
            // Reached only without storage permission.
            functionPresenter!!.requestStoragePermission(getRationaleListener())
        }
    }

    private fun openSoftwareManagement() {
        // Set before the check so resumePendingPermission can return here after the user grants
        // usage access in settings.
        clickedId = R.id.layout_app_manage
        // An empty list from getMissingUsagePermissions opens software management. Any entry leads to the
        // permission dialog.
        if (getMissingUsagePermissions(requireContext()).size == 0) {
            IntentUtil.startApkClean(activity, false)
        } else {
            trackEvent("SoftwareManagement_PermissionApplication1_Show")
            showUsagePermissionDialog(false)
        }
    }

    private fun openDeepClean() {
        // Recorded for the storage replay, but handleMenuClick has no deep_clean branch, so a
        // grant does not reopen this screen.
        clickedId = R.id.deep_clean
        // The deep clean screen opens only with storage permission. Otherwise the presenter path runs.
        if (functionPresenter != null && functionPresenter!!.hasStoragePermission()) {
            startActivity(Intent(context, SolraFenDeepCleanAct::class.java))
            return
        }
        if (functionPresenter != null) {
            // Reached only without storage permission.
            functionPresenter!!.requestStoragePermission(getRationaleListener())
        }
    }

    private fun openImageClean() {
        clickedId = R.id.layout_image_clean
        if (functionPresenter != null && functionPresenter!!.hasStoragePermission()) {
            // context!! throws a NullPointerException when the fragment is detached.
            startActivity(ImageSolraFenScanAct.newIntent(context!!))
            return
        }
        // The permission show event is logged on every call that lacks storage access, and again
        // on each replay that still lacks it.
        trackEvent("PictureCleanup_StoragePermissionApplication_Show")
        if (functionPresenter != null) {
            functionPresenter!!.requestStoragePermission(getRationaleListener())
        }
    }

    private fun openLargeFile() {
        // Set first so a storage grant replays the large-file feature through handleMenuClick.
        clickedId = R.id.layout_large_file
        // Large files open through IntentUtil.startBigFile only with storage permission.
        if (functionPresenter != null && functionPresenter!!.hasStoragePermission()) {
            IntentUtil.startBigFile(activity)
            return
        }
        if (functionPresenter != null) {
            // Reached only without storage permission.
            functionPresenter!!.requestStoragePermission(getRationaleListener())
        }
    }

    private fun openInformationProtection() {
        // Uses the same id value as openNotificationClean. A replay of clickedId through
        // handleMenuClick therefore runs the R.id.notification_clean branch.
        clickedId = R.id.notification_clean
        IntentUtil.openInformationProtection(activity)
    }

    private fun openNotificationClean() {
        clickedId = R.id.notification_clean
        // Both branches open IntentUtil.openInformationProtection.
        if (PermissionsHelper.hasSpecialPermission(BaseApp.getInstance().getContext(), Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)) {
            IntentUtil.openInformationProtection(activity)
        } else {
            IntentUtil.openInformationProtection(activity)
        }
    }

    private fun initLockAdDialog() {
        val dialog = LockAdDialog()
        // The handler dismisses the field, not the local dialog, which works because the field is
        // assigned to this same instance below before the dialog can be shown.
        dialog.setOnDownloadClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                lockAdDialog?.dismiss()
                trackEvent("Home_LockRecommendedDialog_Download_Click")
                CommonUtil.openUrl(context, "https://link.example/lock-app")
            }
        })
        lockAdDialog = dialog
    }

    private fun initSocialAppList() {
        // A vertical LinearLayoutManager with fixed size, and nested scrolling turned off for the
        // list inside the outer scroll view.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.setHasFixedSize(true)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.isNestedScrollingEnabled = false
        // The adapter is stored so showSocialApps(...) can feed it later.
        socialAppAdapter = SocialAppAdapter()
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = socialAppAdapter
    }

    // 从设置页返回后继续之前被权限打断的功能
    private fun resumePendingPermission() {
        // Only three tiles are resumed after settings; any other clickedId leaves the return from
        // settings with no action.
        if (clickedId == R.id.layout_app_manage) {
            trackEvent("SoftwareManagement_PermissionApplication1_Open")
            openSoftwareManagement()
        } else if (clickedId == R.id.layout_usereport) {
            trackEvent("CleanRecord_PermissionApplication_Opened")
            openAppReport()
        } else if (clickedId == R.id.ll_flow_monitoring_proactical) {
            openFlowMonitoring()
        }
    }

    /**
     * Below API 23, SolraFenFlowMonitoringzAct opens with no checks. From 23 on, four cases
     * apply. Both permissions missing shows the tip dialog and starts the step timer. Only usageGranted
     * missing goes through showUsagePermissionDialog(false). Only phoneStateGranted missing requests READ_PHONE_STATE, unless the step
     * dialog is already visible. Both present opens SolraFenFlowMonitoringAct.
     */
    private fun openFlowMonitoring() {
        clickedId = R.id.ll_flow_monitoring_proactical
        // Below API 23 the legacy flow screen opens directly, and no permission checks run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openActivity(SolraFenFlowMonitoringzAct::class.java)
        } else {
            val usageGranted = canGetTopTask(requireContext())
            val phoneStateGranted = hasPhoneStatePermission(requireContext())
            // Seeds the one-time "opened" event in startStepPermissionTimer. If usageGranted already holds,
            // no event fires.
            hadUsageAccess = usageGranted
            if (!usageGranted && !phoneStateGranted) {
                if (activity != null && !activity!!.isFinishing) {
                    showFlowPermissionDialog()
                    // The step timer starts together with the tip dialog; it updates the step
                    // dialog only once that dialog exists and is visible.
                    startStepPermissionTimer()
                }
            } else if (!usageGranted) {
                // The single-permission dialog covers only the false usageGranted case.
                showUsagePermissionDialog(false)
            } else if (!phoneStateGranted) {
                // When the step dialog is already showing, its timer is tracking phone state, so
                // no second request is started.
                if (flowPermissionStepDialog != null && flowPermissionStepDialog!!.isVisible) {
                    return
                }
                PermissionsHelper.requestPermissions(context, getRationaleListener(), Manifest.permission.READ_PHONE_STATE)
            } else {
                // The modern flow screen opens only when both usage access and phone state are
                // held.
                openActivity(SolraFenFlowMonitoringAct::class.java)
            }
        }
    }

}
