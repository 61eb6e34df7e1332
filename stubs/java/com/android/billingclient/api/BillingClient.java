/*
 * Stand-in for Google Play's billing library (com.android.billingclient.api), written from the
 * app's GooglePayUtil: Play cannot be had here. The store's products come from its data file
 * (system property billing.data, default stubs/billing/products.json), so plans can be priced; it
 * holds no purchases and every purchase flow ends unpaid (USER_CANCELED). Only a test's own call,
 * setPurchaseForTest, puts a paid purchase in it, for the app it is given. Answers arrive on the
 * main thread, as Play's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * startConnection here reports OK at once with no service behind it, whereas Play's client binds a
 * service and can fail. launchBillingFlow shows no purchase screen and always returns OK itself.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";
    }

    /** Purchases a test put in the store, per application. */
    private static final Map<Context, Map<String, Purchase>> TEST_PURCHASES = new WeakHashMap<>();
    /** Every purchase the store made, by token: what Play's server answers about a token. */
    private static final Map<String, Purchase> ISSUED = new ConcurrentHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Test only: makes the store hold a paid purchase of sku for this application, so its next
     * purchase flow of sku ends paid and the purchase is listed. Nothing in the app calls it.
     */
    public static synchronized Purchase setPurchaseForTest(Context context, String sku) {
        long now = System.currentTimeMillis();
        String token = UUID.randomUUID().toString();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.TEST-" + token.substring(0, 8))
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", now)
                    .put("purchaseToken", token);
            Purchase purchase = new Purchase(json.toString(), "");
            TEST_PURCHASES.computeIfAbsent(context.getApplicationContext(), app -> new LinkedHashMap<>()).put(sku, purchase);
            ISSUED.put(token, purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchase the store made under this token, or null: how a backend verifies a receipt. */
    public static Purchase findIssuedPurchase(String token) {
        return token == null ? null : ISSUED.get(token);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : readProducts()) {
            if (params.getSkusList().contains(details.getSku()) && params.getType().equals(details.getType())) {
                found.add(details);
            }
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), found));
    }

    /** Opens the purchase flow: it ends unpaid unless a test put a purchase of the product here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = testPurchases().get(params.getSkuDetails().getSku());
        main.post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "not paid"), null);
            } else {
                listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    /**
     * skuType is ignored here: every test purchase of the app is listed for either type, while
     * Play lists only purchases of the type asked for.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>(testPurchases().values());
        main.post(() -> purchasesListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), purchases));
    }

    private synchronized Map<String, Purchase> testPurchases() {
        Map<String, Purchase> purchases = TEST_PURCHASES.get(context);
        return purchases == null ? Collections.emptyMap() : new LinkedHashMap<>(purchases);
    }

    private static List<SkuDetails> readProducts() {
        List<SkuDetails> products = new ArrayList<>();
        File file = new File(System.getProperty("billing.data", "stubs/billing/products.json"));
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                products.add(new SkuDetails(array.getJSONObject(i).toString()));
            }
        } catch (IOException | JSONException e) {
            // No catalogue: the store sells nothing.
        }
        return products;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Checks nothing, whereas Play's build throws when no listener was set or
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
