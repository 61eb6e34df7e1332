/*
 * Builds the home page: the four feature tiles, a row of cards made from string resources, the
 * memory and storage text and the junk size, with MainPresenter doing the scanning and reading.
 * Launch extras arrive through setJumpParams and are acted on in handleJump, either directly or by
 * handing them to the functions page of MainSolraFenActivity. Event subscriptions made in
 * initListener, and those held by the presenter, are ended in onDestroyView. The companion's
 * functions give listener objects created here access to the fragment's private fields, which are
 * the state those listeners share with the page.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.android.skyunion.ad.ADTTInsertAdOnCloseCommand
import com.android.skyunion.ad.command.ADLoadSuccessCommand
import com.android.skyunion.ad.command.ADTTLoadSuccessCommand
import com.android.skyunion.baseui.BaseFragment
import com.android.skyunion.component.ComponentFactory
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.ralrobex.phonebooster.utils.CallToAction
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.StorageUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.cpu.SolraFenCPUScanAndListAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.FlowPermissionTipDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.speed.SolraFenAccelerateScanAndList
import com.solrafen.cleanfree.ramclean.freeram.command.SetLockSuccessCommand
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUnitUtil
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.ZoomBean
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import com.solrafen.cleanfree.ramclean.freeram.widget.BounceScrollView
import io.reactivex.disposables.CompositeDisposable

/**
 * The home page (page 0 of the main screen): the feature cards, the fan that spins while junk is
 * scanned, the junk size and the phone's memory and storage, the premium cards, and the feature
 * that the launch extras (notifications, shortcuts, the splash) name.
 */
class MainFragment : BaseFragment(), MainContract.View {

    /**
     * Lets the host hand over its tab bar view; the fragment only stores this callback.
     */
    interface OnGetTabBarCallBack {
        fun getTabBar(): View?
    }

    companion object {
        /**
         * The jumpMode value that makes handleJump open the CPU cooler.
         */
        private const val MODE_CPU_COOLER = 7
        /**
         * The jumpMode value that opens power saving; the shortcut action below does the same.
         */
        private const val MODE_POWER_SAVING = 8
        private const val SHORTCUT_POWER_SAVING = "com.solrafen.cleanfree.ramclean.freeram.shortcut.PowerSaving"

        /**
         * A VIP user or a page that is not visible gets no ads.
         */
        fun canShowAd(fragment: MainFragment): Boolean = !isVip() && fragment.isVisible

        /**
         * Stops the fan by clearing its animation.
         */
        fun onAnimationFinished(fragment: MainFragment) {
            fragment.view?.findViewById<View>(R.id.iv_fan)?.clearAnimation()
        }

        /**
         * Starts another turn of the fan with justFlipIt false.
         */
        fun onAnimationReady(fragment: MainFragment) {
            fragment.startFan(false)
        }

        fun presenterOf(fragment: MainFragment): MainPresenter? = fragment.presenter

        fun setFlowDialog(fragment: MainFragment, dialog: FlowPermissionTipDialog?) {
            fragment.flowDialog = dialog
        }

        fun guideController(fragment: MainFragment): Controller? = fragment.guideController

        /**
         * Reads insertAdPending, which only setInsertAdPending changes.
         */
        fun canShowInsertAd(fragment: MainFragment): Boolean = fragment.insertAdPending

        fun setInsertAdPending(fragment: MainFragment, pending: Boolean) {
            fragment.insertAdPending = pending
        }

        /**
         * Runs the same checks as when the page comes to the front: fan, scan and first-run guide.
         */
        fun resumeAfterInsertAd(fragment: MainFragment) {
            fragment.onHomeShow()
        }

        /** The TT ad network is not part of this app. */
        fun isTtAdReady(fragment: MainFragment): Boolean = false

        /**
         * Only records the event, whatever id is passed.
         */
        fun onZoomClicked(fragment: MainFragment, id: Int) {
            fragment.trackEvent("Home_VIP_VIPSplash_Click")
        }
    }

    /**
     * Created in initView. Every use is null-safe, so calls made before then do nothing.
     */
    private var presenter: MainPresenter? = null
    private var tabBarCallBack: OnGetTabBarCallBack? = null
    private var flowDialog: FlowPermissionTipDialog? = null
    private var guideController: Controller? = null
    private var insertAdPending = false
    private val disposables = CompositeDisposable()

    /**
     * jumpMode 0 together with a null jumpPage and jumpAction means there is nothing to open.
     * handleJump clears these three after reading them.
     */
    private var jumpMode = 0
    private var jumpFrom = 0
    private var jumpPage: String? = null
    private var notificationType = -1
    private var jumpAction: String? = null
    private var questionId: String? = null
    private var notificationContentList: String? = null
    private var propertyId: String? = null
    private var isNewIntent = false

    override fun getLayoutId(): Int = R.layout.fragment_main

    fun setOnGetTabBarCallBack(callBack: OnGetTabBarCallBack?) {
        tabBarCallBack = callBack
    }

    /** The launch extras; the feature they name opens once the page is shown (or at once, later). */
    fun setJumpParams(mode: Int, from: Int, jumpPage: String?, type: Int, jumpAction: String?, questionId: String?,
                      notificationContentList: String?, propertyId: String?) {
        jumpMode = mode
        jumpFrom = from
        this.jumpPage = jumpPage
        notificationType = type
        this.jumpAction = jumpAction
        this.questionId = questionId
        this.notificationContentList = notificationContentList
        this.propertyId = propertyId
        // Before the view exists, onViewCreated runs handleJump instead, so extras set early are
        // not lost.
        if (view != null) handleJump()
    }

    fun setNewIntent(newIntent: Boolean) {
        isNewIntent = newIntent
    }

    /** No H5 game dialog is shown by this app. */
    fun isShowH5GameDialog(): Boolean = false

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Created first, because showPhoneState at the end of this method reads from it.
        presenter = MainPresenter(requireContext(), this)
        view.findViewById<View>(R.id.layout_clean).setOnClickListener {
            trackEvent("Home_JunkFiles_Click")
            IntentUtil.startTrashClean(requireActivity(), -1)
        }
        view.findViewById<View>(R.id.layout_boost).setOnClickListener {
            trackEvent("Home_PhoneBoost_Click")
            openActivity(SolraFenAccelerateScanAndList::class.java)
        }
        view.findViewById<View>(R.id.layout_cpu).setOnClickListener {
            trackEvent("Home_CPU_Click")
            openActivity(SolraFenCPUScanAndListAct::class.java)
        }
        view.findViewById<View>(R.id.layout_battery).setOnClickListener {
            trackEvent("Home_PowerSaving_Click")
            ComponentFactory.getInstance().batteryComponent?.openPowerSaving(requireContext())
        }
        val zoomLayout = view.findViewById<LinearLayout>(R.id.layout_zoom)
        // Each title's index becomes its card's ZoomBean type, from 0 for the vault card to 7 for
        // the splash card. refreshLockState relies on the vault card being child 0.
        listOf(R.string.home_zoom_vault, R.string.home_zoom_intruder, R.string.home_zoom_photo_secure,
            R.string.home_zoom_file_recovery, R.string.home_zoom_auto_clean, R.string.home_zoom_auto_safe,
            R.string.home_zoom_vip_icon, R.string.home_zoom_splash).forEachIndexed { type, title ->
            val card = layoutInflater.inflate(R.layout.item_home_zoom, zoomLayout, false) as TextView
            card.setText(title)
            card.setOnClickListener(ZoomClickListener(ZoomBean(type, title), this))
            zoomLayout.addView(card)
        }
        view.findViewById<BounceScrollView>(R.id.scrollView).setBounceCallback(BounceScrollCallback)
        showPhoneState()
    }

    /**
     * Each subscription has its own error consumer, so an error ends only that stream and is
     * logged.
     */
    override fun initListener() {
        val bus = RxBus.getDefault()
        val adLoaded = AdLoadSuccessConsumer(this)
        disposables.add(bus.toObservable(ADLoadSuccessCommand::class.java).subscribe({ adLoaded.handle(it) }, AdLoadErrorLogger))
        val ttLoaded = TtAdLoadSuccessConsumer(this)
        disposables.add(bus.toObservable(ADTTLoadSuccessCommand::class.java).subscribe({ ttLoaded.handle(it) }, TtAdLoadErrorLogger))
        val insertClosed = InsertAdClosedConsumer(this)
        disposables.add(bus.toObservable(ADTTInsertAdOnCloseCommand::class.java).subscribe({ insertClosed.handle(it) }, InsertAdCloseErrorLogger))
        disposables.add(bus.toObservableSticky(SetLockSuccessCommand::class.java).subscribe(LockSuccessConsumer(this), LockSuccessErrorLogger))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Acts on extras that were set before the view existed.
        handleJump()
    }

    override fun onResume() {
        super.onResume()
        // Memory and storage change while the page is away, so both are read again on every
        // return.
        showPhoneState()
    }

    override fun onDestroyView() {
        // Both the page's subscriptions and the presenter's end with the view, since their
        // handlers write to it.
        disposables.clear()
        presenter?.release()
        super.onDestroyView()
    }

    /** Opens the feature the launch extras name, once. */
    private fun handleJump() {
        // The values are copied and the fields cleared before acting, so a later call does not
        // open the same feature again.
        val mode = jumpMode
        val action = jumpAction
        val page = jumpPage
        jumpMode = 0
        jumpAction = null
        jumpPage = null
        when {
            // Example: mode 7 opens the CPU cooler whatever page or action came with it.
            mode == MODE_CPU_COOLER -> openActivity(SolraFenCPUScanAndListAct::class.java)
            mode == MODE_POWER_SAVING || action == SHORTCUT_POWER_SAVING ->
                ComponentFactory.getInstance().batteryComponent?.openPowerSaving(requireContext())
            // Any other extras belong to the functions page.
            mode != 0 || page != null || action != null -> {
                // On any other host activity the extras are dropped.
                val host = activity as? MainSolraFenActivity ?: return
                val functions = host.functionFragment
                if (functions != null && functions.view != null) {
                    functions.updateLaunchParams(mode, jumpFrom, page, notificationType, action, questionId)
                    functions.handleLaunchAction(mode, jumpFrom, page, notificationType, action)
                } else {
                    // The functions page has no view yet, so the captured values are set again
                    // after 200 ms. Since this page's view exists by then, setJumpParams calls
                    // handleJump again, which retries until the functions page is ready.
                    view?.postDelayed({ setJumpParams(mode, jumpFrom, page, notificationType, action, questionId,
                        notificationContentList, propertyId) }, 200)
                }
            }
        }
    }

    /** The home page is in front: the junk scan starts, and the first time a guide shows the other pages. */
    fun onHomeShow() {
        // Skipped when the fragment is detached, because requireContext would throw.
        if (!isAdded) return
        // A running fan means a scan is already under way, so no second scan starts; without
        // storage access nothing is scanned.
        if (presenter?.isFanRunning() != true && PermissionsHelper.hasPermissions(requireContext(),
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            startFan(false)
            presenter?.scanTrash()
        }
        if (!SPHelper.getInstance().getBoolean("home_guide_shown", false)) {
            // The flag is stored before showing, so the guide appears at most once, even if the
            // page is left halfway through it.
            SPHelper.getInstance().putBoolean("home_guide_shown", true)
            val listener = HomeGuideOwner(this)
            // Kept so that guideController(fragment) lets the guide's listeners reach it.
            guideController = NewbieGuide.with(this).setLabel("home_bottom_tip_more")
                .setLayoutRes(R.layout.guide_home_more, GuideOptionClickListener(listener), R.id.tv_guide_ok)
                .setOnGuideChangedListener(HomeBottomTipMoreGuideListener(listener))
                .setOnPageChangedListener(GuidePageChangedListener)
                .show()
        }
    }

    private fun startFan(justFlipIt: Boolean) {
        val fan = view?.findViewById<View>(R.id.iv_fan) ?: return
        // One full turn in 1000 ms about the fan's centre. FanAnimationListener, told justFlipIt,
        // decides what happens when the turn ends.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 1000
        rotate.setAnimationListener(FanAnimationListener(this, justFlipIt))
        fan.startAnimation(rotate)
    }

    private fun showPhoneState() {
        // Nothing is shown before initView has created the presenter.
        val presenter = presenter ?: return
        view?.findViewById<TextView>(R.id.tv_memory)?.text = getString(R.string.home_memory_used, presenter.getMemoryUsedPercent())
        // getStorage returns used and total bytes as a pair, and each is formatted by
        // convertStorage.
        val (used, total) = presenter.getStorage()
        view?.findViewById<TextView>(R.id.tv_storage)?.text = getString(R.string.home_storage_used,
            StorageUtil.convertStorage(used), StorageUtil.convertStorage(total))
    }

    override fun showTrashSize(total: Long) {
        view?.findViewById<TextView>(R.id.tv_trash_size)?.text = CleanUnitUtil.formatSize(StorageUtil.convertStorageSize(total))
    }

    fun resetState(state: Int) {
        // Sets only jumpMode; the page and action extras stay as they were.
        jumpMode = state
    }

    /** Asks, once, to let the app post notifications when they are off. */
    fun showNotificationGuide() {
        val activity = activity ?: return
        // Skipped when the activity is finishing, when notifications are already on, or when the
        // dialog was shown before.
        if (activity.isFinishing || NotificationManagerCompat.from(activity).areNotificationsEnabled()
            || SPHelper.getInstance().getBoolean("home_notification_guide_shown", false)) return
        // Stored before showing, so a dialog that is declined still counts as shown.
        SPHelper.getInstance().putBoolean("home_notification_guide_shown", true)
        CommonDialog().setContent(R.string.home_notification_guide).setOnBtnCallBack(object : CommonDialog.OnBtnCallBack {
            override fun onConfirm(id: Int?) {
                // Opens the system notification settings for this app.
                startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
            }

            override fun onCancel(id: Int?) {}
        }).show(activity.supportFragmentManager, "notification_guide")
    }

    /** Storage refused for good: the app's settings page, where it can be allowed. */
    fun showPermissionGuide() {
        val activity = activity ?: return
        // Unlike the notification dialog, this one keeps no flag and shows on every call.
        CommonDialog().setContent(R.string.home_storage_guide).setOnBtnCallBack(object : CommonDialog.OnBtnCallBack {
            override fun onConfirm(id: Int?) {
                PermissionsHelper.openAppDetailsSettings(activity, 0, null)
            }

            override fun onCancel(id: Int?) {}
        }).show(activity.supportFragmentManager, "storage_guide")
    }

    override fun onPermissionsGranted(requestCode: Int, grantPermissions: List<String>) {
        // Only a grant that includes write storage reruns onHomeShow, which can then start the
        // scan.
        if (grantPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) onHomeShow()
    }

    fun onRestoreDialogDismiss() {
        onHomeShow()
    }

    fun showAdByType(type: Int) {
        // The type is not used; every call shows the native banner.
        activity?.let { CallToAction.showNativeBanner(it) }
    }

    /** The vault card follows the lock that was just set. */
    fun refreshLockState() {
        // Child 0 is the vault card, added first in initView; setting selected marks it.
        view?.findViewById<LinearLayout>(R.id.layout_zoom)?.getChildAt(0)?.isSelected = true
    }
}

/** The home page's guide, for its option button and guide listener. */
internal class HomeGuideOwner(val fragment: MainFragment)

/** The flow dialog's dismiss listener's owner. */
internal class FlowDialogOwner(val owner: HomeGuideOwner)
