/*
 * Stand-in for Google Play Billing's SkuDetailsParams (com.android.billingclient.api), which no
 * registry serves: the product type and ids of a details query, under the minified names the app
 * calls.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    final String skuType;
    final List<String> skus;

    private SkuDetailsParams(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    /** newBuilder() */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private String skuType;
        private List<String> skus;

        /** setType(String) */
        public Builder c(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** setSkusList(List) */
        public Builder b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        /** build() */
        public SkuDetailsParams a() {
            return new SkuDetailsParams(skuType, skus);
        }
    }
}
