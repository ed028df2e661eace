// Stand-in for Google Play Billing (com.android.billingclient): a store that never takes payment. A
// launched flow comes back on the main thread as cancelled, unless test code arranged a payment
// before it; only then is the flow answered with a purchase of its product.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingClient {
    /** Purchases owned and not yet consumed. */
    static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());
    /** The last listener set through a builder. */
    static volatile PurchasesUpdatedListener listener;
    /** The last flow launched. */
    static volatile BillingFlowParams lastFlow;
    /** Set by test code only: the next flow launched is paid. */
    static volatile boolean paymentArranged;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers at once on the caller's thread; Play Billing reports setup later,
        // asynchronously.
        stateListener.onBillingSetupFinished(BillingResult.ok());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Every requested id is offered, even an unknown one, whereas Play Billing leaves
            // unknown products out.
            details.add(new ProductDetails(product.productId));
        }
        responseListener.onProductDetailsResponse(BillingResult.ok(), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        lastFlow = params;
        boolean paid = paymentArranged;
        paymentArranged = false;
        PurchasesUpdatedListener flowListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                Purchase purchase = purchase(params.productIds().get(0), params.getObfuscatedAccountId());
                owned.add(purchase);
                flowListener.onPurchasesUpdated(BillingResult.ok(), Collections.singletonList(purchase));
            } else {
                flowListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, ""), null);
            }
        });
        return BillingResult.ok();
    }

    /** A purchase of productId with a fresh token, carrying obfuscatedAccountId. */
    static Purchase purchase(String productId, String obfuscatedAccountId) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId);
            json.put("purchaseToken", "token-" + UUID.randomUUID());
            json.put("obfuscatedAccountId", obfuscatedAccountId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Purchase(json.toString(), "test-signature");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.purchaseToken;
        boolean removed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(token));
        int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        // The listener is called before consumeAsync returns, whereas Play Billing answers
        // asynchronously.
        responseListener.onConsumeResponse(new BillingResult(code, ""), token);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(BillingResult.ok(), new ArrayList<>(owned));
    }
}
