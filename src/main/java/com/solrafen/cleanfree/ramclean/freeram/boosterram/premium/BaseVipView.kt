/*
 * Holds one subscription page's state and drives its flow. onFinishInflate builds the style's
 * views, getItems loads and prices the plans, and the subclass draws them in showContent.
 * mCheckIndex, the shown tab and isExperience together pick the plan that getSubscriptionItem
 * returns. Buying goes through mGooglePayUtil, and its listener callbacks below report the
 * outcome. mActivity and mGooglePayUtil must be set first, because loading and buying stop early
 * or do nothing without them. Level changes come back over RxBus, after which loadVipInfo redraws
 * the VIP state.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.baseui.BaseFragment
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.common.UserHelper
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.VpnUtil
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.PremiumSolraFenAct
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import com.solrafen.cleanfree.ramclean.freeram.data.UserLevelStateCommand
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.SubscriptionAll
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.SubscriptionAllItemModel
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.SubscriptionDetailModel
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.UserLevelDetail
import com.solrafen.cleanfree.ramclean.freeram.util.GooglePayUtil
import com.solrafen.cleanfree.ramclean.freeram.util.GooglePayVerifyReceiptCallback
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.isSVipUser
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import com.solrafen.cleanfree.ramclean.freeram.util.verifyPurchase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Base of the subscription page's views (one per page style). It inflates the style's layout,
 * reads the user's VIP state, loads the plans from the backend priced by the store, buys a plan
 * through Google Play and has the purchase verified by the backend, which makes the user VIP.
 */
abstract class BaseVipView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    GooglePayUtil.OnBuyListener {

    interface OnVipCallBack {
        fun onClose()

        fun onNetworkError() {}
    }

    /**
     * Used for the loading dialog, event tracking and purchase verification; while it is null, a
     * completed purchase is not verified.
     */
    var mActivity: BaseActivity? = null
    var mFragment: BaseFragment? = null
    var mType = 0
    var mProperty_id: String? = null
    var mOnVipCallBack: OnVipCallBack? = null
    var mGooglePayUtil: GooglePayUtil? = null
    var mSubscriptionAllItemModel: SubscriptionAllItemModel? = null
    var mIsOnlyShowSVip = false
    var mIsSelectSVip = false
    /** The chosen plan's index in the shown tab's list. */
    var mCheckIndex = 0
    /** The running subscription's period (months). */
    var mPeriod = 0
    var design_AB = ""
    /** The VPN perk is offered while no other VPN runs. */
    val canShowVpnFunc: Boolean
        get() = !VpnUtil.isVpnConnected()
    private var isExperience = false
    private var levelEvents: Disposable? = null

    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    abstract fun initListeners()

    abstract fun onVipInfoLoaded(isVip: Boolean, isOldVip: Boolean, isSelectSVip: Boolean, voucher: Long?)

    abstract fun showContent()

    abstract fun showNetworkError()

    /**
     * Subclasses with their own tab control override this to report the shown tab.
     */
    open fun isSvipTabSelected(): Boolean = mIsSelectSVip

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The style's layout is added first, since setupViews and initListeners work on its views.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        setupViews()
        initListeners()
    }

    /** Shows the stored VIP state; a refresh keeps the chosen plan. */
    fun loadVipInfo(isRefresh: Boolean) {
        if (!isRefresh) {
            mCheckIndex = 0
        }
        mPeriod = UserHelper.getVipPeriod()
        // isVip() is passed for both the current and the old VIP state, and no voucher is given.
        onVipInfoLoaded(isVip(), isVip(), isSVipUser(), null)
    }

    /** Reloads the VIP state and plans; true when the user is VIP. */
    fun refreshVip(isRefresh: Boolean): Boolean {
        loadVipInfo(isRefresh)
        return isVip()
    }

    /** The back offer's choice: type 2 shows the plans' experience (first period) prices. */
    fun setIsExperience(isExperience: Boolean) {
        this.isExperience = isExperience
        // The choice restarts at the first plan whenever the offer is switched.
        mCheckIndex = 0
        showContent()
    }

    /** Loads the plans from the backend, priced by the store where it sells them, then shows them. */
    fun getItems() {
        mActivity?.showLoading()
        DataManager.getInstance().fetchSubscriptionItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ priceItems(it.data) }, {
                hideLoading()
                showNetworkError()
            })
    }

    private fun priceItems(items: SubscriptionAllItemModel?) {
        val pay = mGooglePayUtil
        if (items == null || pay == null) {
            hideLoading()
            showNetworkError()
            return
        }
        // Each plan and its experience plan join one flat list. Two VIP plans, one with an
        // experience plan, plus one SVIP plan give four SKUs to query.
        val plans = (items.vip + items.svip).flatMap { listOfNotNull(it, it.experience_item) }
        pay.init(BillingClient.SkuType.SUBS, this)
        pay.querySkuDetails(object : GooglePayUtil.OnSkuDetailsListener {
            override fun onSkuDetails(details: List<SkuDetails>) {
                for (sku in details) {
                    // A returned SKU's formatted store price goes into discount_price, and
                    // country_price is created if it is missing. Plans the store does not return
                    // keep the backend's price.
                    plans.filter { it.item_id == sku.sku }.forEach {
                        val price = it.country_price ?: SubscriptionDetailModel().also { p -> it.country_price = p }
                        price.discount_price = sku.price
                    }
                }
                // The model is stored only once prices arrive, so getSubscriptionItem returns null
                // until then.
                mSubscriptionAllItemModel = items
                showContent()
            }
        }, plans.map { it.item_id }.toTypedArray())
    }

    /** The plan at index of the shown tab (its experience plan after the back offer), or null. */
    fun getSubscriptionItem(index: Int): SubscriptionAll? {
        val model = mSubscriptionAllItemModel ?: return null
        // An index past the end of the tab's list gives null, which buy ignores.
        val item = (if (isSvipTabSelected()) model.svip else model.vip)?.getOrNull(index)
        // While the back offer is active, a plan without an experience plan falls back to itself.
        return if (isExperience && item?.experience_item != null) item.experience_item else item
    }

    /** Buys the chosen plan. */
    open fun onPlanChecked() {
        buy(getSubscriptionItem(mCheckIndex)?.item_id)
    }

    /** Buys the plan the user had before, or the chosen one. */
    fun onRenewClick() {
        val lastItem = SPHelper.getInstance().getObject("latest_subscription_detail", UserLevelDetail::class.java)?.item_id
        buy(if (!lastItem.isNullOrEmpty()) lastItem else getSubscriptionItem(mCheckIndex)?.item_id)
    }

    private fun buy(sku: String?) {
        // Without a pay util or a plan id nothing happens, and no click event is logged.
        val pay = mGooglePayUtil ?: return
        if (sku.isNullOrEmpty()) {
            return
        }
        logEvent("Vip_Buy_Click")
        // The billing client is set up for subscriptions, with this view as listener, before each
        // purchase.
        pay.init(BillingClient.SkuType.SUBS, this)
        pay.buy(sku)
    }

    fun onVpnPrivilegeClick() {
        PremiumSolraFenAct.startGuide(context, 5, mIsOnlyShowSVip)
    }

    fun hideLoading() {
        mActivity?.hideLoading()
    }

    fun openVipFeedback() {
        context.startActivity(Intent().setClassName(context, FEEDBACK_PAGE))
    }

    /** Opens a feature's guide page, which leads VIP users on to the feature. */
    fun openPage(page: String) {
        when (page) {
            "photo_privacy_page" -> PremiumSolraFenAct.startGuide(context, 4)
            "photo_recovery_page" -> PremiumSolraFenAct.startGuide(context, 3)
        }
    }

    fun logEvent(event: String) {
        mActivity?.trackEvent(event)
    }

    open fun onTabChanged() {
        // A tab switch returns the choice to the first plan of the new list.
        mCheckIndex = 0
    }

    /** Reloads the VIP state whenever a verified purchase changes the user's level. */
    fun setRxBus() {
        // The old subscription is dropped first, so calling this again keeps just one.
        levelEvents?.dispose()
        levelEvents = RxBus.getDefault().toObservable(UserLevelStateCommand::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadVipInfo(false) }
    }

    override fun onDetachedFromWindow() {
        // Ends the level subscription together with the view, so a removed page stops reloading.
        levelEvents?.dispose()
        super.onDetachedFromWindow()
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        val activity = mActivity ?: return
        activity.showLoading()
        // The order id, token, purchase time as text, the first SKU and mProperty_id go to the
        // backend check. The loading dialog closes when the result comes.
        verifyPurchase(purchase.orderId, purchase.purchaseToken, purchase.purchaseTime.toString(),
            object : GooglePayVerifyReceiptCallback {
                override fun onVerifyResult(success: Boolean?) {
                    hideLoading()
                    // Only an explicit true counts as success; false or null shows the failure
                    // toast.
                    ToastUtils.show(if (success == true) R.string.toast_subscribe_succeed else R.string.toast_subscribe_failed)
                }
            }, activity, purchase.skus.firstOrNull(), mProperty_id)
    }

    override fun onPurchaseCanceled() {
        logEvent("Vip_Buy_Cancel")
    }

    override fun onPurchaseFailed(message: String?) {
        // The store's message is shown when there is one.
        ToastUtils.show(message ?: context.getString(R.string.toast_subscribe_failed))
    }

    override fun onUpgradeSuccess() {
    }

    override fun onBillingConnected() {
    }

    override fun onBillingDisconnected() {
    }

    companion object {
        private const val FEEDBACK_PAGE = "com.solrafen.cleanfree.ramclean.freeram.boosterram.setting.SolraFenFeedbackAct"
    }
}
