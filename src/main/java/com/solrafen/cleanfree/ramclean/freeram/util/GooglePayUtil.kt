/*
 * Keeps one BillingClient per instance. The first init that has an activity creates it, with this
 * object as its purchase listener. whenConnected queues actions while a connection attempt is in
 * flight and runs them all with the setup result. While connected, later calls run at once. Store
 * details fetched by querySkuDetails are cached by sku. buy starts the flow at once for a known
 * product and queries the store first otherwise. Purchase results arrive through
 * onPurchasesUpdated and go to the OnBuyListener set in init.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * Google Play billing for the subscription plans: connects once init is called, looks up the
 * plans' store details (prices), buys a plan and lists the user's purchases. Calls made before the
 * connection is set up wait for it.
 */
class GooglePayUtil(private val activity: Activity?) : PurchasesUpdatedListener {

    interface OnBuyListener {
        fun onUpgradeSuccess()
        fun onBillingConnected()
        fun onBillingDisconnected()
        fun onPurchaseCanceled()
        fun onPurchaseFailed(message: String?)
        fun onPurchaseSuccess(purchase: Purchase)
    }

    interface OnSkuDetailsListener {
        /** The store's details of the products it knows (empty without a connection). */
        fun onSkuDetails(details: List<SkuDetails>)
    }

    interface QueryPurchasesSubsCallback {
        /** The first subscription held, or nulls without one. */
        fun onQueryResult(orderId: String?, purchaseToken: String?, purchaseTimestamp: String?)
    }

    /**
     * Defaults to subscriptions, and init may change it. querySkuDetails uses this type, while
     * queryPurchasesSubs always asks for subscriptions.
     */
    private var skuType = BillingClient.SkuType.SUBS
    private var listener: OnBuyListener? = null
    private var client: BillingClient? = null
    /**
     * Only the setup result sets it, and a disconnect clears it. While it is false, the next
     * whenConnected call starts a new connection.
     */
    private var connected = false
    /**
     * Actions waiting on a connection attempt; a non-empty list means an attempt is in flight.
     */
    private val waiting = ArrayList<(Boolean) -> Unit>()
    /**
     * Every successful details query adds to it, keyed by sku, so buy can skip the lookup.
     */
    private val skuDetails = HashMap<String, SkuDetails>()

    fun init(skuType: String, listener: OnBuyListener?) {
        this.skuType = skuType
        this.listener = listener
        // A second init keeps the existing client and only swaps skuType and listener.
        if (client == null && activity != null) {
            client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()
        }
        // Starts connecting right away with an empty action, so later calls usually find the
        // client connected.
        whenConnected { }
    }

    /** Runs action with true once connected, or with false when the store cannot be reached. */
    private fun whenConnected(action: (Boolean) -> Unit) {
        val billing = client
        // Without an activity there is no client, and every caller is told false at once.
        if (billing == null) {
            action(false)
            return
        } else if (connected) {
            action(true)
            return
        }
        waiting.add(action)
        // Only the first queued action starts a connection, and later ones wait on it. Example:
        // init followed by querySkuDetails before setup finishes queues two actions and calls
        // startConnection once.
        if (waiting.size > 1) {
            return
        }
        billing.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any non-OK setup result counts as unreachable. Every queued action gets false,
                // and the next call tries to connect again.
                connected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                if (connected) listener?.onBillingConnected()
                // The list is copied and cleared before the actions run. An action that calls
                // whenConnected again then either runs at once or starts a fresh attempt with a
                // new queue.
                val actions = ArrayList(waiting)
                waiting.clear()
                actions.forEach { it(connected) }
            }

            override fun onBillingServiceDisconnected() {
                // This only marks the client as disconnected; the next whenConnected call
                // reconnects.
                connected = false
                listener?.onBillingDisconnected()
            }
        })
    }

    fun querySkuDetails(detailsListener: OnSkuDetailsListener?, skus: Array<String>?) {
        // A null or empty list is answered at once with an empty list, without connecting.
        if (skus.isNullOrEmpty()) {
            detailsListener?.onSkuDetails(emptyList())
            return
        }
        whenConnected { ok ->
            val billing = client
            if (!ok || billing == null) {
                detailsListener?.onSkuDetails(emptyList())
                return@whenConnected
            }
            val params = SkuDetailsParams.newBuilder().setSkusList(skus.toList()).setType(skuType).build()
            billing.querySkuDetailsAsync(params) { _, list ->
                list?.forEach { skuDetails[it.sku] = it }
                detailsListener?.onSkuDetails(list ?: emptyList())
            }
        }
    }

    /** Opens the store's purchase flow of sku; the answer comes to the OnBuyListener. */
    fun buy(sku: String?) {
        if (sku.isNullOrEmpty()) {
            return
        }
        // A cached entry from an earlier details query lets the flow start without asking the
        // store again.
        val details = skuDetails[sku]
        if (details != null) {
            launch(details)
            return
        }
        querySkuDetails(object : OnSkuDetailsListener {
            override fun onSkuDetails(details: List<SkuDetails>) {
                val found = details.firstOrNull { it.sku == sku }
                // A product the store does not know is reported through onPurchaseFailed, with the
                // sku in the message.
                if (found == null) listener?.onPurchaseFailed("unknown product $sku") else launch(found)
            }
        }, arrayOf(sku))
    }

    private fun launch(details: SkuDetails) {
        // Without a client or an activity, nothing happens and no listener method is called.
        val billing = client ?: return
        val host = activity ?: return
        val result = billing.launchBillingFlow(host, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        // Only a failed launch is reported here; the outcome of a flow that did start comes
        // through onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            listener?.onPurchaseFailed(result.debugMessage)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            // Calls onPurchaseSuccess once per purchase in the update; a null list gives no calls.
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { listener?.onPurchaseSuccess(it) }
            BillingClient.BillingResponseCode.USER_CANCELED -> listener?.onPurchaseCanceled()
            else -> listener?.onPurchaseFailed(billingResult.debugMessage)
        }
    }

    fun queryPurchasesSubs(callback: QueryPurchasesSubsCallback?) {
        whenConnected { ok ->
            val billing = client
            if (!ok || billing == null) {
                callback?.onQueryResult(null, null, null)
                return@whenConnected
            }
            billing.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->
                val purchase = purchases.firstOrNull()
                callback?.onQueryResult(purchase?.orderId, purchase?.purchaseToken, purchase?.purchaseTime?.toString())
            }
        }
    }
}
