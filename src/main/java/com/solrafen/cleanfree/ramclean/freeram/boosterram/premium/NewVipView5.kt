/*
 * Renders a subscription panel with a VIP/SVIP tab switcher, up to three plan cards, a privilege
 * grid and a swipeable feature banner whose colors tint the background. initView stores the host
 * activity, callback and flags, creates the payment helper and picks the starting tab. Tab changes
 * go through selectTab, which calls showContent to bind the plan cards and setVipData to rebuild
 * the grid, the perk count and the banner. onVipInfoLoaded then adjusts the header text, the tabs,
 * the plan list and the renew button once the user's membership is known. All three cards share
 * styleItem, which greys out a card when the current tab, the user's level and mPeriod meet or
 * exceed that card's period.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.baseui.BaseFragment
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.Vip6BannerDataAdapter
import com.solrafen.cleanfree.ramclean.freeram.adapter.VipAdapter3
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.PremiumSolraFenAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.AppLockUtils
import com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot.SolraFenUseSnapshotAct
import com.solrafen.cleanfree.ramclean.freeram.data.VipBannerData
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.Vip
import com.solrafen.cleanfree.ramclean.freeram.util.GooglePayUtil
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.LogUtil
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.getPeriodTextRes
import com.solrafen.cleanfree.ramclean.freeram.util.getVipPeriodTextRes
import com.solrafen.cleanfree.ramclean.freeram.util.isSVipUser
import com.solrafen.cleanfree.ramclean.freeram.util.isVipUser
import com.solrafen.cleanfree.ramclean.freeram.widget.VipEmptyView
import com.solrafen.cleanfree.ramclean.freeram.widget.VipTabView
import com.solrafen.cleanfree.ramclean.freeram.widget.banner.IndicatorView
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.ObjectUtils
import com.skyunion.android.base.utils.SPHelper

import kotlinx.android.synthetic.main.layout_vip_new5.view.*

import java.util.ArrayList

/**
 * Binds layout_vip_new5 through synthetic view accessors; clicks on the plan cards, the close and
 * renew buttons and the VPN row all come to onClick.
 */
class NewVipView5 : BaseVipView, View.OnClickListener {
    /**
     * Privilege grid adapter; setVipData creates it only when it is null or empty, so later calls
     * reuse the same grid.
     */
    private var vipAdapter: VipAdapter3? = null
    /**
     * Adapter for the current banner list; setVipData replaces it on every call, and the
     * page-scroll callback reads page colors from it.
     */
    private var bannerAdapter: Vip6BannerDataAdapter? = null
    /**
     * Optional host listener that receives every color passed to applyBgColor.
     */
    private var bgColorCallBack: BaseActivity.OnSetBgColoeCallBack? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_vip_new5
    }

    /**
     * When context is null, the application context from BaseApp is used instead.
     */
    constructor(context: Context?, attrs: AttributeSet? = null) : super(
        context ?: BaseApp.getInstance().getContext(),
        attrs
    )

    /**
     * Once membership is known, the header, tabs and plan list are set up. A user who is not yet a
     * member gets the "not enabled" header and the plan items are fetched. An existing SVIP member
     * gets a "SVIP (period)" header and only the SVIP tab. For such a member with mPeriod 6 the
     * plan list is hidden and no items are fetched. With mPeriod 3 the items are fetched as usual.
     */
    override fun onVipInfoLoaded(
        isVip: Boolean,
        isOldVip: Boolean,
        isSelectSVip: Boolean,
        voucher: Long?
    ) {
        if (isOldVip) {
            hideRenewButton()
        }
        // Rebuilds the privilege section and banner for the selected tier before the tab and plan
        // changes below.
        setVipData(isSelectSVip)
        if (!isOldVip) {
            tv_top_txt?.setText(R.string.Vip_Perks_Not_Enabled_txt)
            if (mIsOnlyShowSVip) {
                vipTabView?.setVipGone()
            }
            getItems()
        } else {
            if (isSelectSVip) {
                tv_top_txt?.text = "${context?.getString(R.string.Svip_User)}(${context?.getString(
                    getVipPeriodTextRes(mPeriod)
                )})"
                vipTabView?.setVipGone()
                vipTabView?.checkSVip()
                // A period of 6 or more hides the whole plan list, so getItems is not called.
                if (mPeriod >= 6) {
                    ll_vip_item?.visibility = View.GONE
                } else {
                    getItems()
                }
            } else {
                tv_top_txt?.text = "${context?.getString(R.string.Vip_User)}(${context?.getString(
                    getVipPeriodTextRes(mPeriod)
                )})"
                if (mIsOnlyShowSVip) {
                    vipTabView?.setVipGone()
                }
                getItems()
            }
            // In this branch the renew button is hidden a second time, after the tab changes.
            hideRenewButton()
        }
    }

    /**
     * Fills plan card 1 from subscription item 0. It returns false when there are no models or the
     * item has no country_price, and showContent then skips cards 2 and 3. Unlike cards 2 and 3,
     * this card's visibility is not changed here.
     */
    @SuppressLint("StringFormatMatches") private fun bindItem1(): Boolean {
        if (ObjectUtils.isEmpty(mSubscriptionAllItemModel)) {
            return false
        }
        val itemModel = getSubscriptionItem(0)
        if (itemModel?.country_price == null) {
            return false
        }
        tv_discount_price_1?.text = itemModel.country_price.discount_price
        tv_original_price_1?.text = itemModel.country_price.original_price
        // Assigning the flags replaces every paint flag with strike-through alone, rather than
        // adding it to the current flags.
        tv_original_price_1?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_period_1?.setText(getPeriodTextRes(itemModel.period))
        // A recommended plan shows the fixed "HOT" label in place of its save text.
        if (itemModel.recommend) {
            tv_save_1?.text = "HOT"
        } else {
            tv_save_1?.text = itemModel.country_price.save
        }
        // The trial template takes the trial days, the period name and the discount price. The
        // auto-renew template takes the period name and the price. If formatting throws, the error
        // is logged and the description keeps its previous text.
        try {
            tv_desc_1?.text = if(itemModel.trial) {
                context?.getString(R.string.tip_try_out, itemModel.trial_days, context?.getString(getPeriodTextRes(itemModel.period)), itemModel.country_price?.discount_price)
            } else {
                context?.getString(R.string.tip_auto_renew, context?.getString(getPeriodTextRes(itemModel.period)), itemModel.country_price?.discount_price)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val period = itemModel.period
        styleItem(
            period,
            rl_item_1,
            tv_period_1,
            tv_save_1,
            tv_desc_1,
            tv_discount_price_1,
            tv_original_price_1
        )

        return true
    }

    /**
     * Same binding as card 1, but for item 1, and it also makes the card visible. Returning true
     * is what lets showContent go on to card 3.
     */
    @SuppressLint("StringFormatMatches") private fun bindItem2(): Boolean {
        if (ObjectUtils.isEmpty(mSubscriptionAllItemModel)) {
            return false
        }
        val itemModel = getSubscriptionItem(1)
        if (itemModel?.country_price == null) {
            return false
        }
        rl_item_2?.visibility = View.VISIBLE
        tv_discount_price_2?.text = itemModel.country_price.discount_price
        tv_original_price_2?.text = itemModel.country_price.original_price
        tv_original_price_2?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_period_2?.setText(getPeriodTextRes(itemModel.period))
        if (itemModel.recommend) {
            tv_save_2?.text = "HOT"
        } else {
            tv_save_2?.text = itemModel.country_price.save
        }
        // Any formatting error here is swallowed without logging, and the description keeps its
        // previous text.
        try {
            tv_desc_2?.text = if(itemModel.trial) {
                context?.getString(R.string.tip_try_out, itemModel.trial_days, context?.getString(getPeriodTextRes(itemModel.period)), itemModel.country_price?.discount_price)
            } else {
                context?.getString(R.string.tip_auto_renew, context?.getString(getPeriodTextRes(itemModel.period)), itemModel.country_price?.discount_price)
            }
        } catch (e: Exception) {
        }
        val period = itemModel.period
        styleItem(
            period,
            rl_item_2,
            tv_period_2,
            tv_save_2,
            tv_desc_2,
            tv_discount_price_2,
            tv_original_price_2
        )

        return true
    }

    /**
     * Binds card 3 from item 2 and makes it visible. It returns nothing, since no card follows it.
     */
    @SuppressLint("StringFormatMatches") private fun bindItem3() {
        if (ObjectUtils.isEmpty(mSubscriptionAllItemModel)) {
            return
        }
        val itemModel = getSubscriptionItem(2)
        if (itemModel?.country_price == null) {
            return
        }
        rl_item_3?.visibility = View.VISIBLE
        tv_discount_price_3?.text = itemModel.country_price.discount_price
        tv_original_price_3?.text = itemModel.country_price.original_price
        tv_original_price_3?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_period_3?.setText(getPeriodTextRes(itemModel.period))
        if (itemModel.recommend) {
            tv_save_3?.text = "HOT"
        } else {
            tv_save_3?.text = itemModel.country_price.save
        }
        try {
            tv_desc_3?.text = if(itemModel.trial) {
                context?.getString(R.string.tip_try_out, itemModel.trial_days, context?.getString(getPeriodTextRes(itemModel.period)), itemModel.country_price?.discount_price)
            } else {
                context?.getString(R.string.tip_auto_renew, context?.getString(getPeriodTextRes(itemModel.period)), itemModel.country_price?.discount_price)
            }
        } catch (e: Exception) {
        }
        val period = itemModel.period
        styleItem(
            period,
            rl_item_3,
            tv_period_3,
            tv_save_3,
            tv_desc_3,
            tv_discount_price_3,
            tv_original_price_3
        )
    }

    /**
     * The count is the grid's item count plus extra SVIP perks on the SVIP tab: 2 when the VPN
     * feature is available, otherwise 1. For example, 9 grid items on the SVIP tab with VPN gives
     * 11.
     */
    private fun updateVipCount() {
        var count = vipAdapter?.size()
        if (isSvipTabSelected()) {
            count = count?.plus(if (canShowVpnFunc) 2 else 1)
        }
        tv_vip_count?.text =
            context.getString(R.string.Enjoy_Vip_Perks, count?.toString())
    }

    /**
     * Each tab callback calls selectTab before onTabChanged, so mIsSelectSVip is already updated
     * when onTabChanged runs. The empty view's retry reloads through loadVipInfo(false).
     */
    override fun initListeners() {
        vipTabView?.setOnTabCheckCallBack(object : VipTabView.OnTabCheckCallBack {
            override fun onVipChecked() {
                selectTab(0)
                onTabChanged()
            }

            override fun onSVipChecked() {
                selectTab(1)
                onTabChanged()
            }

        })
        rl_item_1?.setOnClickListener(this)
        rl_item_2?.setOnClickListener(this)
        rl_item_3?.setOnClickListener(this)
        vipEmptyview?.setOnVipEmptyViewCallBack(object: VipEmptyView.OnVipEmptyViewCallBack {
            override fun onRetry() {
                loadVipInfo(false)
            }
        })
        iv_close?.setOnClickListener(this)
        tv_renew?.setOnClickListener(this)
        rl_privilege_vpn?.setOnClickListener(this)
    }

    /**
     * Marks this layout as design "5". The VPN privilege row and v_vpn are shown one at a time,
     * depending on canShowVpnFunc. Then the banner indicator is configured and the color-blending
     * page listener is registered.
     */
    override fun setupViews() {
        design_AB = "5"
        rl_privilege_vpn?.visibility = if (canShowVpnFunc) View.VISIBLE else View.GONE
        v_vpn?.visibility = if (!canShowVpnFunc) View.VISIBLE else View.GONE
        tv_vip_count?.visibility = View.VISIBLE
        vipTabView?.initTab()
        banner?.setIndicator(
            IndicatorView(context).setIndicatorRadius(2.0f)
                ?.setIndicatorSpacing(4)
                ?.setIndicatorColor(ContextCompat.getColor(context, R.color.progressbar_bg_security))
                ?.setIndicatorSelectorColor(ContextCompat.getColor(context, R.color.c5))
        )?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Called repeatedly while swiping; positionOffset runs from 0 at the current page
            // toward 1 at the next.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Blend the background between the current page's color and the next one's
                val startColor = getAdapter()?.data?.get(position)?.bgColor ?: 0
                // Past the last page the blend wraps to page 0, so with 4 pages, position 3 blends
                // toward page 0.
                var nextPosition = position + 1
                if (nextPosition == getAdapter()?.size()) {
                    nextPosition = 0
                }
                val endColor = getAdapter()?.data?.get(nextPosition)?.bgColor ?: 0
                // ArgbEvaluator interpolates each channel. An offset of 0 gives startColor, and
                // 0.5 gives the midpoint between the two colors.
                applyBgColor(ArgbEvaluator().evaluate(positionOffset, startColor, endColor) as Int)
            }
        })
    }

    /**
     * mActivity must be set before GooglePayUtil is built from it. mIsSelectSVip is reset and then
     * set again by selectTab; an SVIP request or SVIP-only mode chooses tab 1. The final
     * setVipData() runs even when selectTab changed nothing, so the grid and the count are always
     * built.
     */
    fun initView(
        activity: BaseActivity,
        parent: BaseFragment?,
        type: Int,
        propertyId: String?,
        mCallBack: BaseVipView.OnVipCallBack,
        isSelectSVip: Boolean,
        isOnlyShowSVip: Boolean,
        isDirectPay: Boolean
    ) {
        this.mActivity = activity
        this.mFragment = parent
        this.mType = type
        this.mProperty_id = propertyId
        this.mOnVipCallBack = mCallBack
        this.mIsOnlyShowSVip = isOnlyShowSVip
        setRxBus()
        this.mGooglePayUtil = GooglePayUtil(this.mActivity)
        vipTabView?.setDefault()
        this.mIsSelectSVip = false

        if (isSelectSVip || mIsOnlyShowSVip) {
            selectTab(1)
        } else {
            selectTab(0)
        }

        setVipData()
    }

    /**
     * The fast-click guard drops rapid repeat taps. A card tap stores that card's index (0 to 2)
     * in mCheckIndex before onPlanChecked reads it.
     */
    override fun onClick(v: View?) {
        if (CommonUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.rl_item_1 -> {
                this.mCheckIndex = 0
                onPlanChecked()
            }
            R.id.rl_item_2 -> {
                this.mCheckIndex = 1
                onPlanChecked()
            }
            R.id.rl_item_3 -> {
                this.mCheckIndex = 2
                onPlanChecked()
            }
            R.id.iv_close -> {
                mOnVipCallBack?.onClose()
            }
            R.id.tv_renew -> {
                onRenewClick()
            }
            R.id.rl_privilege_vpn -> {
                onVpnPrivilegeClick()
            }
        }
    }

    /**
     * Normal, non-greyed card background that styleItem applies.
     */
    fun getSelectorItemBg1(): Int {
        return R.drawable.selector_vip_item_bg5
    }

    /**
     * The card is greyed when any of three cases holds. First, on the VIP tab, for any SVIP user.
     * Second, on the VIP tab, for a VIP user whose mPeriod is at least the card's period. Third,
     * on the SVIP tab, for an SVIP user whose mPeriod is at least the card's period. For example,
     * a VIP user with mPeriod 6 on the VIP tab sees cards with periods 1 and 6 greyed, but not 12.
     */
    private fun styleItem(
        period: Int,
        rlItem: RelativeLayout?,
        tvPeriod: TextView?,
        tvSave: TextView,
        tvDesc: TextView,
        tvDiscountPrice: TextView,
        tvOriginalPrice: TextView
    ) {
        if ((!isSvipTabSelected() && isSVipUser()) ||
            (!isSvipTabSelected() && isVipUser() && mPeriod >= period) ||
            (isSvipTabSelected() && isSVipUser() && mPeriod >= period)
        ) {
            // Greyed-out plan style with a ripple foreground
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val attrs =
                    intArrayOf(android.R.attr.selectableItemBackground)
                // Reads the theme's selectableItemBackground drawable. The TypedArray is recycled
                // once the drawable has been taken.
                val typedArray = context?.theme?.obtainStyledAttributes(attrs)
                rlItem?.foreground = typedArray?.getDrawable(0)
                typedArray?.recycle()
            }
            rlItem?.setBackgroundResource(R.drawable.bg_vip_item3_gray)
            tvPeriod?.setTextColor(ContextCompat.getColor(context, R.color.t4))
            tvSave?.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvDesc?.setTextColor(ContextCompat.getColor(context, R.color.t4))
            tvDiscountPrice?.setTextColor(ContextCompat.getColor(context, R.color.t4))
            tvOriginalPrice?.setTextColor(ContextCompat.getColor(context, R.color.t4))
            tvSave?.setBackgroundResource(R.drawable.bg_vip_tv_save_gray)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Clears any ripple left from an earlier grey styling, since the same card views
                // are restyled on each tab switch.
                rlItem?.foreground = null
            }
            rlItem?.setBackgroundResource(getSelectorItemBg1())
            tvPeriod?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.selector_vip_tv_period3
                )
            )
            tvSave?.setTextColor(ContextCompat.getColor(context, R.color.t5))
            tvDesc?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.selector_vip_tv_original_price3
                )
            )
            tvDiscountPrice?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.selector_vip_tv_discount_price3
                )
            )
            tvOriginalPrice?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.selector_vip_tv_original_price3
                )
            )
            tvSave?.setBackgroundResource(R.drawable.bg_vip_tv_save)
        }
    }

    /**
     * With no subscription models this returns at once and leaves the loading state as it is. The
     * cards are bound in order. Short-circuiting means card 2 is skipped if card 1 fails, and card
     * 3 is bound only after both succeed.
     */
    override fun showContent() {
        if (ObjectUtils.isEmpty(mSubscriptionAllItemModel)) {
            return
        }
        hideLoading()
        nsv_vip?.visibility = View.VISIBLE
        vipEmptyview?.visibility = View.GONE
        ll_vip_item?.visibility = View.VISIBLE
        if (bindItem1() && bindItem2()) {
            bindItem3()
        }
    }

    /**
     * Queues the toast, the switch to the empty view with its retry, and the host notification
     * through BaseApp.post.
     */
    override fun showNetworkError() {
        BaseApp.post(Runnable {
            ToastUtils.show(R.string.network_error_desc)
            nsv_vip?.visibility = View.GONE
            vipEmptyview?.visibility = View.VISIBLE
            mOnVipCallBack?.onNetworkError()
        })
    }

    /**
     * The SVIP privilege section shows when the argument, the stored flag or the tab state says
     * SVIP. The banner list, however, follows only the isSelectSVip argument.
     */
    fun setVipData(isSelectSVip: Boolean = false) {
        val isSVip: Boolean = isSelectSVip || mIsSelectSVip || vipTabView?.isSVipChecked() == true
        tv_svip_privilege_title?.visibility =
            if (isSVip) View.VISIBLE else View.GONE
        ll_svip_privilege?.visibility = if (isSVip) View.VISIBLE else View.GONE
        // The grid is built once; later calls skip this block unless the adapter has emptied.
        if (vipAdapter == null || vipAdapter?.isEmpty() == true) {
            initRecyclerView()
            vipAdapter = VipAdapter3()
            recyclerview?.adapter = vipAdapter
            vipAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Vip> {
                override fun onItemClick(view: View, item: Vip, position: Int) {
                    if (CommonUtil.isFastClick()) {
                        return
                    }

                    // Taps are routed by the item's name resource. The no-ads item has no action.
                    when (item.getNameId()) {
                        R.string.Subscribe_NoAD -> {
                        }

                        R.string.Subscribe_VipFeedBack -> {
                            logEvent(if (isVipUser()) "VIP_VIPFeedback_Click" else "Usual_VIPFeedback_Click")
                            openVipFeedback()
                        }

                        R.string.Subscribe_AutoJunkfile -> {
                            logEvent("Vip_AutoClean_Click")
                            mActivity?.openActivity(SolraFenAutoJunkFileAct::class.java)
                        }

                        R.string.Subscribe_AutoSafe -> {
                            logEvent("Vip_AutoCheck_Click")
                            mActivity?.openActivity(SolraFenAutoSafeAct::class.java)
                        }

                        R.string.Scan_photo_cleanprivate_msg -> {
                            LogUtil.log("VipView", "vip_photolocation")
                            openPage("photo_privacy_page")
                        }

                        R.string.photo_reco_title -> {
                            LogUtil.log("VipView", "vip_photorecovery")
                            openPage("photo_recovery_page")
                        }

                        R.string.home_album_title -> {
                            PremiumSolraFenAct.startGuide(context, 1)
                        }

                        R.string.intruder_snaps_1 -> {
                            SPHelper.getInstance().putBoolean("new_intruder_snaps_red_show", false)
                            mActivity?.openActivity(SolraFenUseSnapshotAct::class.java)
                        }

                        R.string.applock_txt_title -> {
                            mActivity?.let {
                                IntentUtil.startAppLock(it)
                            }
                        }
                    }
                }
            })
            // Eight items are always added, and the app-lock item is added as a ninth only when
            // app lock is available.
            val privilegeList = ArrayList<Vip>()
            privilegeList.add(Vip(R.drawable.vip3_01, R.string.Subscribe_NoAD))
            privilegeList.add(Vip(R.drawable.vip3_02, R.string.Subscribe_VipFeedBack))
            privilegeList.add(Vip(R.drawable.vip3_03, R.string.Subscribe_AutoJunkfile))
            privilegeList.add(Vip(R.drawable.vip3_04, R.string.Subscribe_AutoSafe))
            privilegeList.add(Vip(R.drawable.vip3_05, R.string.Scan_photo_cleanprivate_msg))
            privilegeList.add(Vip(R.drawable.vip3_06, R.string.photo_reco_title))

            privilegeList.add(Vip(R.drawable.vip3_07, R.string.home_album_title))
            privilegeList.add(Vip(R.drawable.vip3_08, R.string.intruder_snaps_1))
            if (AppLockUtils.isAppLockAvailable()) {
                privilegeList.add(Vip(R.drawable.vip3_09, R.string.applock_txt_title))
            }

            vipAdapter?.addAll(privilegeList)
            // After 100 ms the scroll view returns to the top. The finishing check runs before
            // posting to the UI thread and again inside it, since the activity can finish in
            // between.
            BaseApp.postDelayed(Runnable {
                if (mActivity != null && !mActivity!!.isFinishing) {
                    mActivity?.runOnUiThread {
                        if (mActivity != null && !mActivity!!.isFinishing) {
                            nsv_vip?.smoothScrollTo(0, 0)
                        }
                    }
                }
            }, 100)
        }
        // Recomputed on every call, so the count follows the current tab even when the grid is
        // reused.
        updateVipCount()
        // A fresh adapter is built every time. Passing true uses the 2-page SVIP list; otherwise
        // the 4-page VIP list is used.
        banner?.run {
            val adapter = Vip6BannerDataAdapter(if (isSelectSVip) svipBannerDataList else vipBannerDataList)
            bannerAdapter = adapter
            this.setAdapter(adapter)
        }
        // Resets the background to the first page's color, or 0 when there is no adapter or data.
        applyBgColor(bannerAdapter?.data?.get(0)?.bgColor ?: 0)
    }

    private fun initRecyclerView() {
        // A 4-column grid; for example, 9 privilege items lay out as rows of 4, 4 and 1.
        val gridLayoutManager = GridLayoutManager(mActivity, 4)
        recyclerview?.layoutManager = gridLayoutManager
    }

    /**
     * Returns false when the tab view is absent; otherwise the SVIP tab counts as selected
     * whenever the VIP tab is not checked.
     */
    override fun isSvipTabSelected(): Boolean {
        return vipTabView != null && !vipTabView.isVipChecked()
    }

    /**
     * The SVIP flag is stored first. Content and data are refreshed only when checkVip or
     * checkSVip returns true. The SVIP path passes true so the banner switches to the SVIP list.
     */
    private fun selectTab(index: Int) {
        when (index) {
            0 -> {
                this.mIsSelectSVip = false
                if (vipTabView != null && vipTabView.checkVip() == true) {
                    showContent()
                    setVipData()
                }
            }
            1 -> {
                this.mIsSelectSVip = true
                if (vipTabView != null && vipTabView.checkSVip() == true) {
                    showContent()
                    setVipData(true)
                }
            }
        }
    }

    /**
     * Tints the content area and forwards the same color to the host, so both stay in step during
     * banner swipes.
     */
    private fun applyBgColor(bgColor: Int) {
        rl_vip_content?.setBackgroundColor(bgColor)
        bgColorCallBack?.onSetBgColor(bgColor)
    }
    private fun hideRenewButton() {
        tv_renew?.visibility = View.GONE
    }

    /**
     * The page-scroll callback reads page colors through this getter.
     */
    fun getAdapter(): Vip6BannerDataAdapter? {
        return bannerAdapter
    }

    /**
     * Only the field changes; the adapter the banner is showing stays as it is, but later color
     * blends read from the new one.
     */
    fun setAdapter(mAdapter: Vip6BannerDataAdapter?) {
        this.bannerAdapter = mAdapter
    }

    fun getOnSetBgColoeCallBack(): BaseActivity.OnSetBgColoeCallBack? {
        return bgColorCallBack
    }

    /**
     * Passing null stops colors from being forwarded to the host.
     */
    fun setOnSetBgColoeCallBack(mBgColorCallBack: BaseActivity.OnSetBgColoeCallBack?) {
        this.bgColorCallBack = mBgColorCallBack
    }

    /**
     * Empties the scroll view of its children; any exception is logged and ignored.
     */
    fun clearNestedScroll() {
        try {
            nsv_vip?.removeAllViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * These lists are built when the class is first initialized, using the application context
     * from BaseApp to resolve colors, so BaseApp must already have an instance by then.
     */
    companion object {
        /**
         * Four VIP banner pages, each with a title, content text, image and background color for
         * the blend.
         */
        private val vipBannerDataList = listOf(
            VipBannerData(
                R.string.Vip_Banner_Title_AutoScan_txt,
                R.string.Vip_Banner_Content_AutoScan_txt,
                R.drawable.ima_banner_vip_02,
                ContextCompat.getColor(BaseApp.getInstance().getContext(), R.color.vip_Banner_bg_1)
            ),
            VipBannerData(
                R.string.Vip_Banner_Title_Feature_txt,
                R.string.Vip_Banner_Content_Feature_txt,
                R.drawable.ima_banner_vip_03,
                ContextCompat.getColor(BaseApp.getInstance().getContext(), R.color.vip_Banner_bg_2)
            ),
            VipBannerData(
                R.string.Vip_Banner_Title_NoAD_txt,
                R.string.Vip_Banner_Content_NoAD_txt,
                R.drawable.ima_banner_vip_01,
                ContextCompat.getColor(BaseApp.getInstance().getContext(), R.color.vip_Banner_bg_3)
            ),
            VipBannerData(
                R.string.Vip_Banner_Title_CS_txt,
                R.string.Vip_Banner_Content_CS_txt,
                R.drawable.ima_banner_vip_04,
                ContextCompat.getColor(BaseApp.getInstance().getContext(), R.color.vip_Banner_bg_4)
            )
        )

        /**
         * Two SVIP banner pages, used when setVipData receives true.
         */
        private val svipBannerDataList = listOf(
            VipBannerData(
                R.string.Home_VPN_Title,
                R.string.Home_VPN_Content,
                R.drawable.ima_banner_svip_01,
                ContextCompat.getColor(BaseApp.getInstance().getContext(), R.color.svip_Banner_bg_1)
            ),
            VipBannerData(
                R.string.Vip_Perks_5_Devices,
                R.string.Vip_Banner_Content_NoAD_txt,
                R.drawable.ima_banner_svip_02,
                ContextCompat.getColor(BaseApp.getInstance().getContext(), R.color.svip_Banner_bg_2)
            ),
        )
    }
}
