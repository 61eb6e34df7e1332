/*
 * Answers VIP questions from the user level that UserHelper stores, maps plan lengths to their
 * string resources, and runs purchase verification. verifyPurchase sends the receipt to the
 * backend and, after a verified receipt, fetches the user level. It stores that level through
 * saveUserLevel and posts UserLevelStateCommand, so listeners and isVip see the new state. The
 * subscription detail saved there is what getSubscriptionSku reads back.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.solrafen.cleanfree.ramclean.freeram.data.net.model.UserLevelDetail
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumSolraFenActivity
import android.app.Activity
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.common.UserHelper
import com.skyunion.android.base.net.model.ResponseModel
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import com.solrafen.cleanfree.ramclean.freeram.data.UserLevelStateCommand
import com.solrafen.cleanfree.ramclean.freeram.data.model.GooglePayVerifyReceiptModel
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.UserLevelModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The answer of a purchase verification: true once the backend verified it and the VIP state is stored. */
interface GooglePayVerifyReceiptCallback {
    fun onVerifyResult(success: Boolean?)
}

/** Asks for the subscription page of a promoted property. */
interface OpenVipCallback {
    fun onOpenVip(propertyId: String)
}

/** The user holds a running subscription (VIP or SVIP), as the backend last reported it. */
fun isVip(): Boolean = UserHelper.isVip()

/** A running VIP subscription that is not SVIP. */
fun isVipUser(): Boolean = isVip() && UserHelper.getUserLevel() < 2

/**
 * Levels 2 and above count as SVIP and lower ones as VIP, so a subscriber is exactly one of
 * isVipUser and isSVipUser.
 */
fun isSVipUser(): Boolean = isVip() && UserHelper.getUserLevel() >= 2

/** A plan's length (months) as its row names it. */
fun getPeriodTextRes(period: Int): Int = when (period) {
    // Lengths not listed here, such as 1 or 24, fall to the one month text.
    3 -> R.string.vip_period_3_months
    6 -> R.string.vip_period_6_months
    12 -> R.string.vip_period_12_months
    else -> R.string.vip_period_1_month
}

/** A subscription's kind by its length (months): monthly, quarterly... */
fun getVipPeriodTextRes(period: Int): Int = when (period) {
    // Lengths not listed here fall to monthly.
    3 -> R.string.vip_kind_quarterly
    6 -> R.string.vip_kind_half_yearly
    12 -> R.string.vip_kind_yearly
    else -> R.string.vip_kind_monthly
}

/** Keeps the backend's user-level answer: the subscription and its level and period. */
fun saveUserLevel(model: UserLevelModel?) {
    // A null model changes nothing. The detail is written only when present, while level and
    // period are saved from any non-null model, so an answer without a detail keeps the previously
    // stored one.
    model?.detail?.let { SPHelper.getInstance().putObject("latest_subscription_detail", it) }
    model?.let { UserHelper.saveUserLevel(it.memberlevel, it.period) }
}

/**
 * Has the backend verify a Google Play purchase. Once verified, the user's level is fetched and
 * stored, UserLevelStateCommand is posted and the callback hears true; a refused receipt or a
 * network error answers false. Nothing is answered to an activity that has finished.
 */
fun verifyPurchase(
    orderId: String?,
    purchaseToken: String?,
    purchaseTimestamp: String?,
    callback: GooglePayVerifyReceiptCallback,
    activity: Activity,
    sku: String?,
    propertyId: String?
) {
    // Raised before the request is sent; resetVerifyState lowers it.
    isVerifyingPurchase = true
    val dataManager = DataManager.getInstance()
    dataManager.verifyGooglePayReceipt(
        GooglePayVerifyReceiptModel(orderId, purchaseToken, purchaseTimestamp, sku, propertyId)
    ).flatMap<ResponseModel<UserLevelModel>> {
        // A refused receipt becomes an error, so a refusal and a network failure both end in the
        // error branch.
        if (it.success) dataManager.fetchUserLevel() else Observable.error(IllegalStateException("not verified"))
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            saveUserLevel(it.data)
            RxBus.getDefault().post(UserLevelStateCommand())
            // The answer is isVip() read after saving, so a verified receipt whose fetched level
            // is not a subscription still answers false.
            if (!activity.isFinishing) callback.onVerifyResult(isVip())
        }, {
            // An error answers false and leaves the stored level as it was.
            if (!activity.isFinishing) callback.onVerifyResult(false)
        })
}

/** Whether the premium page was opened in the last 30 minutes (home_vip_show_time). */
fun isOpenVip(activity: Activity): Boolean =
    System.currentTimeMillis() - SPHelper.getInstance().getLong("home_vip_show_time", 0L) < 30 * 60 * 1000L

/** The premium page, where a subscriber sees the subscription. */
fun showVipCenter(activity: Activity) {
    PremiumSolraFenActivity.start(activity)
}

/** The product id of the subscription the backend last reported, null without one. */
fun getSubscriptionSku(): String? =
    SPHelper.getInstance().getObject("latest_subscription_detail", UserLevelDetail::class.java)?.item_id

/** True while a purchase is being verified; the verify's caller resets it when done. */
var isVerifyingPurchase = false

/**
 * Lowers the flag that verifyPurchase raises.
 */
fun resetVerifyState() {
    isVerifyingPurchase = false
}
