/* Stand-in for Google Play's billing library: a paid purchase, read from its JSON (see BillingClient). */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final JSONObject json;

    /**
     * The signature is dropped here; the library keeps it for getSignature().
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public List<String> getSkus() {
        return Collections.singletonList(json.optString("productId"));
    }
}
