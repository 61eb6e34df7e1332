/*
 * Shows the subscription page: a VIP/SVIP tab switch, a perk banner, one selectable row per plan
 * of the chosen tab, and a buy button. A host first calls initView, which stores the activity,
 * callback and flags in BaseVipView's shared fields and creates the pay helper. It then picks the
 * starting tab. Every tab change runs selectTab, which rebuilds the plan rows from
 * mSubscriptionAllItemModel and mCheckIndex. When the loaded VIP info says so, onVipInfoLoaded
 * hides the VIP tab and forces SVIP. A row tap only changes mCheckIndex and rebuilds; the buy
 * button hands the chosen plan to onPlanChecked.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.baseui.BaseFragment
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.utils.CommonUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.SubscriptionAll
import com.solrafen.cleanfree.ramclean.freeram.util.GooglePayUtil
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.getPeriodTextRes
import com.solrafen.cleanfree.ramclean.freeram.util.getVipPeriodTextRes
import com.solrafen.cleanfree.ramclean.freeram.widget.VipEmptyView
import com.solrafen.cleanfree.ramclean.freeram.widget.VipTabView

/**
 * Subscription view of styles 1 to 4, the default style and style 6: the VIP / SVIP tabs, a perk
 * banner, the tab's plans as rows (a tap chooses one) and a buy button.
 */
open class NewVipView1(context: Context?, attrs: AttributeSet? = null) :
    BaseVipView(context ?: BaseApp.getInstance().getContext(), attrs) {

    /**
     * Looked up on every access, so it is null whenever the inflated layout has no vipTabView; all
     * uses go through ?.
     */
    private val tabView: VipTabView?
        get() = findViewById(R.id.vipTabView)

    override fun getLayoutId(): Int = R.layout.layout_vip_new1

    open fun getPriceColor(): Int = R.color.vip_item_price_1

    open fun getSelectorItemBg1(): Int = R.drawable.selector_vip_item_bg1

    /**
     * Call once after inflation and before any tab use. mGooglePayUtil and the callback fields are
     * empty until then. A true isOnlyShowSVip opens the SVIP tab even when isSelectSVip is false.
     */
    fun initView(
        activity: BaseActivity,
        parent: BaseFragment?,
        type: Int,
        propertyId: String?,
        callBack: OnVipCallBack,
        isSelectSVip: Boolean,
        isOnlyShowSVip: Boolean,
        isDirectPay: Boolean
    ) {
        mActivity = activity
        mFragment = parent
        mType = type
        mProperty_id = propertyId
        mOnVipCallBack = callBack
        mIsOnlyShowSVip = isOnlyShowSVip
        setRxBus()
        mGooglePayUtil = GooglePayUtil(activity)
        tabView?.setDefault()
        selectTab(isSelectSVip || isOnlyShowSVip)
    }

    override fun setupViews() {
        // Subclasses call this first and then replace the tag, so "1" remains only for this class
        // itself.
        design_AB = "1"
        tabView?.initTab()
    }

    override fun initListeners() {
        tabView?.setOnTabCheckCallBack(object : VipTabView.OnTabCheckCallBack {
            override fun onVipChecked() {
                selectTab(false)
            }

            override fun onSVipChecked() {
                selectTab(true)
            }
        })
        findViewById<View>(R.id.iv_close)?.setOnClickListener { mOnVipCallBack?.onClose() }
        findViewById<View>(R.id.btn_buy)?.setOnClickListener {
            // Drops rapid repeat taps so one press starts at most one purchase flow.
            if (!CommonUtil.isFastClick()) onPlanChecked()
        }
        findViewById<VipEmptyView>(R.id.vipEmptyview)?.setOnVipEmptyViewCallBack(object : VipEmptyView.OnVipEmptyViewCallBack {
            override fun onRetry() {
                // Passing false reloads the plan info after a failure shown by showNetworkError.
                loadVipInfo(false)
            }
        })
    }

    /**
     * Order matters: the flag and tab state are set before onTabChanged and showContent read them.
     * The rows are then rebuilt for the new tab, and the perk text follows last.
     */
    private fun selectTab(svip: Boolean) {
        mIsSelectSVip = svip
        if (svip) tabView?.checkSVip() else tabView?.checkVip()
        onTabChanged()
        showContent()
        setVipData(svip)
    }

    /** Shows the tab's perk count. */
    open fun setVipData(isVip: Boolean) {
        // The argument means "SVIP tab": selectTab passes its svip flag, giving 10 perks for SVIP
        // and 8 for VIP.
        findViewById<TextView>(R.id.tv_vip_count)?.text =
            context.getString(R.string.Enjoy_Vip_Perks, (if (isVip) SVIP_PERKS else VIP_PERKS).toString())
    }

    override fun onVipInfoLoaded(isVip: Boolean, isOldVip: Boolean, isSelectSVip: Boolean, voucher: Long?) {
        val top = findViewById<TextView>(R.id.tv_top_txt)
        // A returning subscriber sees their level plus its period, e.g. "Vip_User(period text)".
        // Anyone else sees the not-enabled message.
        if (isOldVip) {
            top?.text = "${context.getString(if (isSelectSVip) R.string.Svip_User else R.string.Vip_User)}(${
                context.getString(getVipPeriodTextRes(mPeriod))})"
        } else {
            top?.setText(R.string.Vip_Perks_Not_Enabled_txt)
        }
        // Hiding the VIP tab before selecting SVIP leaves SVIP as the only choice when either flag
        // asks for it.
        if (isSelectSVip || mIsOnlyShowSVip) {
            tabView?.setVipGone()
            selectTab(true)
        }
        getItems()
    }

    /**
     * Falls back to the stored flag when the layout has no tab view.
     */
    override fun isSvipTabSelected(): Boolean = tabView?.isSVipChecked() ?: mIsSelectSVip

    override fun showContent() {
        // Nothing is drawn until the subscription data has loaded; selectTab can run earlier and
        // simply returns here.
        if (mSubscriptionAllItemModel == null) {
            return
        }
        hideLoading()
        findViewById<View>(R.id.nsv_vip)?.visibility = View.VISIBLE
        findViewById<View>(R.id.vipEmptyview)?.visibility = View.GONE
        val rows = findViewById<LinearLayout>(R.id.ll_vip_item) ?: return
        rows.removeAllViews()
        // Walks indices until getSubscriptionItem returns null. With three plans it adds rows 0, 1
        // and 2 and stops at index 3.
        var index = 0
        while (true) {
            val item = getSubscriptionItem(index) ?: break
            rows.addView(planRow(rows, item, index))
            index++
        }
    }

    private fun planRow(parent: ViewGroup, item: SubscriptionAll, index: Int): View {
        val row = LayoutInflater.from(context).inflate(R.layout.item_vip_plan, parent, false)
        row.setBackgroundResource(getSelectorItemBg1())
        // Only the row at mCheckIndex shows the selected state of the selector background.
        row.isSelected = index == mCheckIndex
        val period = context.getString(getPeriodTextRes(item.period))
        val price = item.country_price?.discount_price
        row.findViewById<TextView>(R.id.tv_plan_period).text = period
        row.findViewById<TextView>(R.id.tv_plan_price).apply {
            text = price
            setTextColor(ContextCompat.getColor(context, getPriceColor()))
        }
        // A trial plan describes its trial days before the price; other plans show the auto-renew
        // text with period and price.
        row.findViewById<TextView>(R.id.tv_plan_desc).text = if (item.trial) {
            context.getString(R.string.tip_try_out, item.trial_days, period, price)
        } else {
            context.getString(R.string.tip_auto_renew, period, price)
        }
        // Rebuilding all rows is how the old selection is cleared and the new one drawn.
        row.setOnClickListener {
            mCheckIndex = index
            showContent()
        }
        return row
    }

    override fun showNetworkError() {
        // The toast, the swap from content to the retry view, and the callback all go through one
        // BaseApp.post.
        BaseApp.post {
            ToastUtils.show(R.string.network_error_desc)
            findViewById<View>(R.id.nsv_vip)?.visibility = View.GONE
            findViewById<View>(R.id.vipEmptyview)?.visibility = View.VISIBLE
            mOnVipCallBack?.onNetworkError()
        }
    }

    fun clearNestedScroll() {
        try {
            // Empties the scroll container; any exception is only printed.
            findViewById<ViewGroup>(R.id.nsv_vip)?.removeAllViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /** No ads, feedback, auto clean, auto safety check, photo privacy, photo recovery, album, intruder snaps. */
        private const val VIP_PERKS = 8
        /** The VIP perks, the VPN and five devices. */
        private const val SVIP_PERKS = 10
    }
}
