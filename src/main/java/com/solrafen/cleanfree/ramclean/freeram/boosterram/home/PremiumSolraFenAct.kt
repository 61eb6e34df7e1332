/*
 * Shows a guide screen for one of five features, chosen by the "guide_type" extra, and sends the
 * user onward based on membership. startGuide puts the type and the isOnlyShowSVip flag into the
 * intent. initView reads the type back, sets the subtitle, inflates the matching ViewStub and sets
 * the button text. btn_try opens the feature for VIP users through handleGuideAction and sends
 * anyone else to the premium screen. The VPN guide instead uses vpn_btn_try, which branches on
 * SVIP, VIP or neither. The activity listens on the default EventBus and closes itself when a
 * CloseGuidePage event arrives.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.component.ComponentFactory
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.VpnGuideDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.activity.SolraFenFileRecovery
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.VpnUtil
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SettingLockFragment
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumSolraFenActivity
import com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot.SolraFenUseSnapshotAct
import com.solrafen.cleanfree.ramclean.freeram.data.CloseGuidePage
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import com.solrafen.cleanfree.ramclean.freeram.util.isSVipUser
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.SPHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PremiumSolraFenAct : BaseActivity() {

    companion object {
        /**
         * guideType maps to a guide: 1 album privacy, 2 intruder, 3 photo recovery, 4 photo
         * privacy, 5 VPN. isOnlyShowSVip is read back only when a non-VIP user taps the VPN
         * button, and is then passed on to the premium screen.
         */
        fun startGuide(context: Context, guideType: Int, isOnlyShowSVip: Boolean = false) {
            val intent = Intent(context, PremiumSolraFenAct::class.java)
            intent.putExtra("guide_type", guideType)
            intent.putExtra("isOnlyShowSVip", isOnlyShowSVip)

            context.startActivity(intent)
        }
    }

    /**
     * initView sets this value and handleGuideAction switches on it. Any value outside 1..5
     * inflates no guide, and for VIP users it makes btn_try do nothing.
     */
    private var guideType = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_function_guide
    }


    override fun initExtras() {

    }

    override fun registerEventBus() {
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        initTitleBar()

        val bundle = intent.extras
        // If the extras or the key are missing, the type falls back to 1, so a bare intent shows
        // the album privacy guide.
        guideType = bundle?.getInt("guide_type", 1) ?: 1
        when (guideType) {
            1 -> {
                showAlbumPrivacyGuide()
            }
            2 -> {
                showIntruderGuide()
            }
            3 -> {
                showPhotoRecoveryGuide()
            }
            4 -> {
                showPhotoPrivacyGuide()
            }
            5 -> {
                showVpnGuide()
            }
        }
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.btn_try)?.setOnClickListener {
            // Ignores rapid repeat taps.
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }

            checkGuideType()
            if (isVip()) {//查看是不是会员, 如果是直接执行对应的功能
                handleGuideAction()
            } else {//开通对应的会员
                // Non-VIP users are sent to the premium screen with argument 2, and this guide
                // closes.
                PremiumSolraFenActivity.start(this, 2)
                finish()
            }

        }

        findViewById<LinearLayout>(R.id.vpn_btn_try)?.setOnClickListener {
            // The tap is recorded before any branching, so it is stored whatever the user's
            // membership.
            SPHelper.getInstance().putBoolean("is_click_experience_vpn", true)
            // SVIP users start the VPN directly and this page closes. Plain VIP users see
            // VpnGuideDialog and stay on this page. Everyone else goes to the premium screen with
            // the stored isOnlyShowSVip flag, and this page closes.
            if (isSVipUser()) {
                VpnUtil.startVpn(this)
                finish()
            } else
                if (isVip()) {
                    VpnGuideDialog()
                        .show(supportFragmentManager)
                } else {
                    PremiumSolraFenActivity.start(
                        this,
                        2,
                        null,
                        true,
                        intent?.getBooleanExtra("isOnlyShowSVip", false) ?: false
                    )
                    finish()
                }

        }
    }

    /**
     * Shows loading, fetches a VPN auth token on the io scheduler and handles the result on the
     * main thread. A response with no data or no token only hides loading. An error logs itself,
     * reports the auth failure to the VPN provider and hides loading.
     */
    fun requestVpnAuth() {
        showLoading()
        DataManager.getInstance()
            .fetchVpnAuth()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoading()
                it.data?.auth_token?.let { authToken ->
                    ComponentFactory.getInstance()?.getVpnProvider()?.startVpn(this, authToken)
                }

            }, {
                L.error(it.toString())
                ComponentFactory.getInstance()?.getVpnProvider()?.onAuthFailed()
                hideLoading()
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePage(closeGuidePage: CloseGuidePage) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus so the destroyed activity no longer receives CloseGuidePage
        // events.
        EventBus.getDefault().unregister(this)
    }

    private fun showPhotoPrivacyGuide() {
        titleBar?.setSubPageTitle(resources.getString(R.string.Scan_photo_cleanprivate_msg))
        findViewById<ViewStub>(R.id.clean_photo_privacy_guide_view)?.inflate()
        findViewById<TextView>(R.id.btn_content)?.text = getString(R.string.PhotoPrivacy_Desc_btn)

    }

    private fun showIntruderGuide() {
        titleBar?.setSubPageTitle(resources.getString(R.string.intruder_snaps_1))
        findViewById<ViewStub>(R.id.intruder_guide_view)?.inflate()
        findViewById<TextView>(R.id.btn_content)?.text = getString(R.string.intruder_snaps_2)
    }

    private fun showAlbumPrivacyGuide() {
        titleBar?.setSubPageTitle(resources.getString(R.string.home_album_title))
        findViewById<ViewStub>(R.id.privacy_guide_view)?.inflate()
        findViewById<TextView>(R.id.btn_content)?.text =
            getString(R.string.InformationProtection_Opening)
    }

    private fun showPhotoRecoveryGuide() {
        titleBar?.setSubPageTitle(resources.getString(R.string.photo_reco_title))
        findViewById<ViewStub>(R.id.photo_recovery_guide_view)?.inflate()
        findViewById<TextView>(R.id.btn_content)?.text =
            getString(R.string.PhotoRescue_Desc_btn)
    }

    private fun showVpnGuide() {
        titleBar?.setSubPageTitle(resources.getString(R.string.Home_VPN_Title))
        findViewById<ViewStub>(R.id.vpn_guide_view)?.inflate()
        // The VPN guide hides the shared try button, which leaves vpn_btn_try as its only action.
        findViewById<LinearLayout>(R.id.btn_try)?.visibility = View.GONE
        findViewById<TextView>(R.id.vpn_btn_content)?.text =
            getString(R.string.JunkFiles_CleaningResult_ExperienceNow)

    }

    private fun checkGuideType() {
        when (guideType) {
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            5 -> {
            }
        }
    }

    /**
     * Runs only for VIP users. Types 2 to 5 open their feature and close the guide, while type 1
     * shows the lock fragment and keeps this page open.
     */
    private fun handleGuideAction() {
        when (guideType) {
            1 -> {
                SettingLockFragment().show(this, "entry_safebox")
            }
            2 -> {
                openActivity(SolraFenUseSnapshotAct::class.java)
                finish()
            }
            3 -> {
                startActivity(Intent(this, SolraFenFileRecovery::class.java))
                finish()
            }
            4 -> {
                IntentUtil.startPhotoPrivacyClean(this, true)
                finish()
            }
            5 -> {
                requestVpnAuth()
                finish()
            }
        }
    }
}
