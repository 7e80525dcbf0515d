/*
 * Stand-in for Google Play Billing's BillingResult (com.android.billingclient.api), which no
 * registry serves: a response code with its debug message, under the minified names the app calls.
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** newBuilder() */
    public static Builder c() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** getResponseCode() */
    public int b() {
        return responseCode;
    }

    /** getDebugMessage() */
    public String a() {
        return debugMessage;
    }

    public static final class Builder {
        private int responseCode;

        /** setResponseCode(int) */
        public Builder c(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        /** build() */
        public BillingResult a() {
            return new BillingResult(responseCode, "");
        }
    }
}
