// Stand-in for Google Play Billing (com.android.billingclient): told when a consume ends.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
