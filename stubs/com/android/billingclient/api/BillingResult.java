// Stand-in for Google Play Billing (com.android.billingclient): a response code and message.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /**
     * A shortcut that exists only in this stub: an OK code with an empty message.
     */
    static BillingResult ok() {
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
