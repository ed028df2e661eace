// Stand-in for Google Play Billing (com.android.billingclient): a product the store offers.
package com.android.billingclient.api;

public final class ProductDetails {
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + "}";
    }
}
