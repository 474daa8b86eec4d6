/*
 * Parses the purchase JSON once, in the constructor, into read-only fields. It also keeps the raw
 * text with its signature, so the original string stays available beside the parsed values.
 */
package com.zalbezo.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: its JSON data and the signature of it.
 */
public class Purchase {
    final String originalJson;
    final String signature;
    final String orderId;
    final String packageName;
    final String sku;
    final String developerPayload;
    final String token;

    /**
     * Throws JSONException when the text is not a JSON object. A missing key does not throw,
     * because optString returns an empty string for it.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        orderId = json.optString("orderId");
        packageName = json.optString("packageName");
        // The SKU comes from the "productId" key, and Inventory files each purchase under this
        // value.
        sku = json.optString("productId");
        developerPayload = json.optString("developerPayload");
        token = json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
