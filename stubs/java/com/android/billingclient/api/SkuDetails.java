/*
 * Stand-in for Google Play Billing's SkuDetails (com.android.billingclient.api), which no registry
 * serves: a product's details read from the store's JSON, under the minified names the app calls.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    /** getSku() */
    public String d() {
        return json.optString("productId");
    }

    /** getPriceAmountMicros() */
    public long c() {
        return json.optLong("price_amount_micros");
    }

    /** getTitle() */
    public String e() {
        return json.optString("title");
    }

    /** getDescription() */
    public String a() {
        return json.optString("description");
    }

    /** getPrice() */
    public String b() {
        return json.optString("price");
    }
}
