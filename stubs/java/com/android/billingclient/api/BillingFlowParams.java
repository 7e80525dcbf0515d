/*
 * Stand-in for Google Play Billing's BillingFlowParams (com.android.billingclient.api), which no
 * registry serves: what a purchase flow is for, under the minified names the app calls. The
 * stand-in's flow never ends in a purchase, so only the product is kept.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /** newBuilder() */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        /** setSkuDetails(SkuDetails) */
        public Builder d(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** setObfuscatedAccountId(String) */
        public Builder b(String obfuscatedAccountId) {
            return this;
        }

        /** setObfuscatedProfileId(String) */
        public Builder c(String obfuscatedProfileId) {
            return this;
        }

        /** setSubscriptionUpdateParams(SubscriptionUpdateParams) */
        public Builder e(SubscriptionUpdateParams subscriptionUpdateParams) {
            return this;
        }

        /** build() */
        public BillingFlowParams a() {
            return new BillingFlowParams(skuDetails);
        }
    }

    public static class SubscriptionUpdateParams {

        /** newBuilder() */
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {

            /** setOldSkuPurchaseToken(String) */
            public Builder b(String oldSkuPurchaseToken) {
                return this;
            }

            /** setReplaceSkusProrationMode(int) */
            public Builder d(int prorationMode) {
                return this;
            }

            /** build() */
            public SubscriptionUpdateParams a() {
                return new SubscriptionUpdateParams();
            }
        }
    }
}
