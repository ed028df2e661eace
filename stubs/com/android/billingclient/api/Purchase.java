// Stand-in for Google Play Billing (com.android.billingclient): a purchase, read from its JSON.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final String productId;
    private final String purchaseToken;
    private final String obfuscatedAccountId;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        try {
            JSONObject json = new JSONObject(originalJson);
            productId = json.optString("productId");
            purchaseToken = json.optString("purchaseToken");
            obfuscatedAccountId = json.optString("obfuscatedAccountId", null);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad purchase JSON: " + originalJson, e);
        }
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return obfuscatedAccountId == null ? null : new AccountIdentifiers(obfuscatedAccountId);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
