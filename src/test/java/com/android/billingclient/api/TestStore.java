// Test helper for the Google Play Billing stand-in (stubs/com/android/billingclient): the only way a
// payment is arranged or a purchase reaches the store. It reads and changes the store's
// package-private state.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TestStore {
    private TestStore() {
    }

    /** The next flow launched is paid: the store answers it with a purchase of the flow's product. */
    public static void arrangePayment() {
        BillingClient.paymentArranged = true;
    }

    /** A purchase of productId with a fresh token, carrying obfuscatedAccountId. */
    public static Purchase purchase(String productId, String obfuscatedAccountId) {
        return BillingClient.purchase(productId, obfuscatedAccountId);
    }

    /** Like purchase, but still pending: bought with a payment method that has not paid yet. */
    public static Purchase pendingPurchase(String productId, String obfuscatedAccountId) throws JSONException {
        Purchase paid = BillingClient.purchase(productId, obfuscatedAccountId);
        JSONObject json = new JSONObject(paid.getOriginalJson()).put("purchaseState", Purchase.PurchaseState.PENDING);
        return new Purchase(json.toString(), paid.getSignature());
    }

    /** Adds the purchases to owned, then tells the client's listener of them once. */
    public static void deliver(List<Purchase> purchases) {
        PurchasesUpdatedListener listener = BillingClient.listener;
        if (listener == null) {
            throw new IllegalStateException("no BillingClient was built with a listener");
        }
        BillingClient.owned.addAll(purchases);
        listener.onPurchasesUpdated(BillingResult.ok(), new ArrayList<>(purchases));
    }

    /** Adds a purchase to owned without telling the listener: one left unconsumed. */
    public static void own(Purchase purchase) {
        BillingClient.owned.add(purchase);
    }

    public static BillingFlowParams lastFlow() {
        return BillingClient.lastFlow;
    }

    public static String lastFlowAccountId() {
        BillingFlowParams flow = BillingClient.lastFlow;
        return flow == null ? null : flow.getObfuscatedAccountId();
    }

    public static List<String> lastFlowProductIds() {
        BillingFlowParams flow = BillingClient.lastFlow;
        return flow == null ? null : flow.productIds();
    }

    public static List<Purchase> owned() {
        return new ArrayList<>(BillingClient.owned);
    }

    public static void reset() {
        BillingClient.owned.clear();
        BillingClient.lastFlow = null;
        BillingClient.paymentArranged = false;
    }
}
