/*
 * Runs the page with the VIP state, settings and language entries, the snapshot and recycle-bin
 * panels, the game center entry and logout. initView sets the bounce callback and applies the
 * stored tab and VIP state. initListener wires the clicks and subscribes to four RxBus events, all
 * held in one CompositeDisposable that onDestroyView clears. Helper classes in this package reach
 * the private selectedTab and restartDialog only through the companion's static accessors. Every
 * onResume rereads the VIP state and counts recycle-bin files on an IO thread.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.android.skyunion.ad.command.ADLoadSuccessCommand
import com.android.skyunion.ad.command.ADTTLoadSuccessCommand
import com.android.skyunion.baseui.BaseFragment
import com.phonecooler.powerful.fancy.fb.FacebookAuth
import com.phonecooler.powerful.fancy.google.GoogleAuth
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.common.UserHelper
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonTipDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.RestartDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean.SolraFenTrashAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumSolraFenActivity
import com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot.SolraFenUseSnapshotAct
import com.solrafen.cleanfree.ramclean.freeram.command.SnapShotOpenCommand
import com.solrafen.cleanfree.ramclean.freeram.data.UserLevelStateCommand
import com.solrafen.cleanfree.ramclean.freeram.util.GameCenterUtil
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.hasStoragePermission
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd
import com.solrafen.cleanfree.ramclean.freeram.widget.BounceScrollView
import com.solrafen.cleanfree.ramclean.freeram.widget.PopupLanguage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The "me" page (page 2 of the main screen): the VIP state, settings, language, the intruder
 * snapshots and the recycle bin, the game center, and logging out.
 */
class MoreFragment : BaseFragment() {

    /**
     * The static helpers take the fragment as an argument. Their view lookups go through
     * fragment.view and are skipped when there is no view.
     */
    companion object {
        /**
         * The label follows isVip(). Logout is shown only when UserHelper has a non-empty user id,
         * and a null id counts as empty.
         */
        fun refreshVipState(fragment: MoreFragment) {
            fragment.view?.findViewById<TextView>(R.id.tv_vip_state)
                ?.setText(if (isVip()) R.string.home_vip_active else R.string.home_vip_inactive)
            fragment.view?.findViewById<View>(R.id.ll_logout)?.visibility =
                if (UserHelper.getUserId().isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        /**
         * Changes only the tab's visibility; which panel shows is left to selectTab.
         */
        fun setTrashVisible(fragment: MoreFragment, visible: Boolean) {
            fragment.view?.findViewById<View>(R.id.tab_trash)?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setSelectedTab(fragment: MoreFragment, tabId: Int) {
            // Stores the tab without touching any view; selectTab or initView applies it later.
            fragment.selectedTab = tabId
        }

        /**
         * Returns the stored id, which may not yet be applied to the views.
         */
        fun getSelectedTab(fragment: MoreFragment): Int = fragment.selectedTab

        /** Shows the snapshot or the recycle-bin part, by its tab. */
        fun selectTab(fragment: MoreFragment, tabId: Int) {
            // With no view, nothing changes, not even selectedTab. Any id other than tab_trash
            // shows the snapshot panel. An id that matches neither tab marks neither tab as
            // selected.
            val view = fragment.view ?: return
            fragment.selectedTab = tabId
            view.findViewById<View>(R.id.tab_snapshot).isSelected = tabId == R.id.tab_snapshot
            view.findViewById<View>(R.id.tab_trash).isSelected = tabId == R.id.tab_trash
            view.findViewById<View>(R.id.ll_snapshot).visibility = if (tabId == R.id.tab_trash) View.GONE else View.VISIBLE
            view.findViewById<View>(R.id.ll_trash).visibility = if (tabId == R.id.tab_trash) View.VISIBLE else View.GONE
        }

        /**
         * Both conditions must hold, so a paused or hidden fragment counts as not visible.
         */
        fun isVisibleToUser(fragment: MoreFragment): Boolean = fragment.isResumed && fragment.isVisible

        /**
         * Always false, whatever fragment is passed.
         */
        fun isAdLoaded(fragment: MoreFragment): Boolean = false

        /** The signed-in user's details on this page are dropped. */
        fun resetUserInfo(fragment: MoreFragment) {
            // Removes only the stored user record; login_type and UserHelper are reset separately
            // by MoreFragmentLogoutCallback.
            SPHelper.getInstance().remove("user_bean_key")
        }

        /** Sign-in with Google or Facebook is not part of this app: nobody is signed in there. */
        fun getGoogleAuth(fragment: MoreFragment): GoogleAuth? = null

        /**
         * Like getGoogleAuth, this always returns null, so neither provider is signed out during
         * logout.
         */
        fun getFacebookAuth(fragment: MoreFragment): FacebookAuth? = null

        /**
         * These two accessors let the language listener keep one RestartDialog on the fragment
         * across picks.
         */
        fun getRestartDialog(fragment: MoreFragment): RestartDialog? = fragment.restartDialog

        fun setRestartDialog(fragment: MoreFragment, dialog: RestartDialog) {
            fragment.restartDialog = dialog
        }
    }

    /**
     * Starts on the snapshot tab and lasts as long as the fragment instance, so initView restores
     * the last tab when the view is rebuilt.
     */
    private var selectedTab = R.id.tab_snapshot
    /**
     * Created on the first language pick and reused after that.
     */
    private var restartDialog: RestartDialog? = null
    /**
     * Holds the bus subscriptions and every trash-count load. It is cleared, not disposed, so it
     * can take new work when the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int = R.layout.fragment_more

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<BounceScrollView>(R.id.scrollView).setBounceCallback(MoreFragmentBounceCallback)
        // Applies the stored tab rather than the default, so a rebuilt view keeps the user's last
        // choice.
        selectTab(this, selectedTab)
        refreshVipState(this)
    }

    override fun initListener() {
        // Needs an existing view; without one, no click listener or bus subscription is set up.
        val view = view ?: return
        view.findViewById<View>(R.id.ll_vip).setOnClickListener {
            trackEvent("Me_Vip_Click")
            PremiumSolraFenActivity.start(requireActivity(), 2)
        }
        view.findViewById<View>(R.id.ll_settings).setOnClickListener { IntentUtil.openSettings(activity) }
        view.findViewById<View>(R.id.ll_language).setOnClickListener {
            val popup = PopupLanguage(requireActivity())
            // A new listener is bound to each popup, so confirming a restart applies that popup's
            // selected language.
            popup.setOnLanguageSelectedListener(MoreFragmentLanguageSelectedListener(this, popup))
            popup.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
        view.findViewById<View>(R.id.tab_snapshot).setOnClickListener { selectTab(this, R.id.tab_snapshot) }
        view.findViewById<View>(R.id.tab_trash).setOnClickListener { selectTab(this, R.id.tab_trash) }
        view.findViewById<View>(R.id.ll_snapshot).setOnClickListener { openActivity(SolraFenUseSnapshotAct::class.java) }
        view.findViewById<View>(R.id.ll_trash).setOnClickListener {
            // Without storage access, a guide dialog is shown instead of the recycle bin.
            if (hasStoragePermission()) {
                openActivity(SolraFenTrashAct::class.java)
            } else {
                CommonDialog().setContent(R.string.home_storage_guide).setOnBtnCallBack(MoreFragmentStorageGuideCallback())
                    .show(requireActivity().supportFragmentManager, "storage")
            }
        }
        view.findViewById<View>(R.id.ll_game).setOnClickListener {
            GameCenterUtil.openGameCenter(requireActivity(), false, null)
        }
        view.findViewById<View>(R.id.ll_logout).setOnClickListener {
            // Logout runs at once on tap, before the tip dialog appears. It clears the stored
            // login state and refreshes the VIP label and the logout entry.
            MoreFragmentLogoutCallback(requireActivity(), this).onLogoutDone()
            val tip = CommonTipDialog()
            tip.setContentRes(R.string.home_logged_out)
            tip.setOnBtnCallBack(MoreFragmentLogoutTipCallback())
            tip.show(requireActivity().supportFragmentManager, "logout")
        }
        // Events of all four types are handled for the view's lifetime, and errors are logged by
        // message only.
        val bus = RxBus.getDefault()
        disposables.add(bus.toObservable(UserLevelStateCommand::class.java)
            .subscribe(MoreFragmentUserLevelConsumer(this), MoreFragmentErrorLogger))
        disposables.add(bus.toObservable(SnapShotOpenCommand::class.java)
            .subscribe(MoreFragmentSnapshotOpenConsumer(this), MoreFragmentErrorLogger))
        // The consumer's own accept does nothing, so the lambda calls onAdLoadSuccess directly.
        val adLoaded = MoreFragmentAdLoadSuccessConsumer(this)
        disposables.add(bus.toObservable(ADLoadSuccessCommand::class.java)
            .subscribe({ adLoaded.onAdLoadSuccess(it) }, MoreFragmentErrorLogger))
        val ttLoaded = MoreFragmentTtAdLoadSuccessConsumer(this)
        disposables.add(bus.toObservable(ADTTLoadSuccessCommand::class.java)
            .subscribe({ ttLoaded.onAdTtLoadSuccess(it) }, MoreFragmentErrorLogger))
    }

    override fun onResume() {
        super.onResume()
        // Every resume refreshes the VIP state and starts a new recycle-bin count.
        onShowTab()
    }

    override fun onDestroyView() {
        // Cleared before the superclass call, so bus handlers and pending counts stop before the
        // view is torn down.
        disposables.clear()
        super.onDestroyView()
    }

    /** The page comes to the front: the VIP state and the recycle bin's count are read again. */
    fun onShowTab() {
        refreshVipState(this)
        // The count label becomes the emitted collection's size, so three recycled files show 3.
        // With no view the write is skipped, and failures go to MoreFragmentTrashErrorConsumer.
        disposables.add(Observable.create(MoreFragmentTrashFilesSource)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.findViewById<TextView>(R.id.tv_trash_count)?.text = it.size.toString() },
                MoreFragmentTrashErrorConsumer))
    }

    fun hideGameEntry() {
        // Does nothing when the view is gone.
        view?.findViewById<View>(R.id.ll_game)?.visibility = View.GONE
    }

    fun showInterstitial() {
        // Skipped when the fragment has no activity; otherwise showInsertAd gets the key
        // Home_More_Insert.
        activity?.let { showInsertAd("Home_More_Insert", it) }
    }
}
