// Stand-in for Google Play Billing (com.android.billingclient): a purchase, read from its JSON (a
// purchase without "purchaseState" is purchased).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final String productId;
    private final String purchaseToken;
    private final String obfuscatedAccountId;
    private final int purchaseState;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        try {
            JSONObject json = new JSONObject(originalJson);
            productId = json.optString("productId");
            purchaseToken = json.optString("purchaseToken");
            obfuscatedAccountId = json.optString("obfuscatedAccountId", null);
            // The raw JSON value is returned as the state, whereas Play Billing maps its stored
            // code 4 to PENDING and everything else to PURCHASED.
            purchaseState = json.optInt("purchaseState", PurchaseState.PURCHASED);
        } catch (JSONException e) {
            // Play Billing's constructor throws the checked JSONException instead.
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

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
