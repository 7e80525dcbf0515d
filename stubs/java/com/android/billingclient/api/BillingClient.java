/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which no
 * registry serves, under the minified names the app calls. It answers as a store where nothing has
 * been paid: connecting succeeds, details come back for the SKUs asked for, a purchase flow ends
 * cancelled, and the only purchases are those a test records with recordPurchase. The server
 * stand-in asks it, as the store's server, whether a purchase it is sent was recorded.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billing.BillingClientStateListener;
import billing.ConsumeParams;
import billing.ConsumeResponseListener;
import billing.ProductParams;
import billing.PurchaseHistoryResponseListener;
import billing.PurchasesResponseListener;
import billing.SkuDetailsResponseListener;

public class BillingClient {

    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static final List<Purchase> recorded = new ArrayList<>();

    private final PurchaseHistoryResponseListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchaseHistoryResponseListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: records a purchase of the given SKU type, as if the user had paid. */
    public static synchronized void recordPurchase(String skuType, Purchase purchase) {
        purchases.computeIfAbsent(skuType, type -> new ArrayList<>()).add(purchase);
        recorded.add(purchase);
    }

    /** The recorded purchase, consumed or not, with this data and signature; null if none was. */
    public static synchronized Purchase recordedPurchase(String originalJson, String signature) {
        for (Purchase purchase : recorded) {
            if (purchase.getOriginalJson().equals(originalJson) && purchase.getSignature().equals(signature)) {
                return purchase;
            }
        }
        return null;
    }

    /** newBuilder(Context) */
    public static Builder f(Context context) {
        return new Builder();
    }

    /** isReady() */
    public boolean d() {
        return ready;
    }

    /** startConnection(BillingClientStateListener) */
    public void i(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /** endConnection() */
    public void b() {
        ready = false;
    }

    /** isFeatureSupported(String): every feature is, once connected. */
    public BillingResult c(String feature) {
        return result(BillingResponseCode.OK);
    }

    /** querySkuDetailsAsync(SkuDetailsParams, listener) */
    public void h(SkuDetailsParams params, PurchasesResponseListener listener) {
        List<SkuDetails> details = null;
        if (ready) {
            details = new ArrayList<>();
            for (String sku : params.skus) {
                details.add(skuDetails(sku, params.skuType));
            }
        }
        listener.onPurchasesResponse(result(BillingResponseCode.OK), details);
    }

    /** queryPurchasesAsync(ProductParams, listener) */
    public void g(ProductParams params, SkuDetailsResponseListener listener) {
        List<Purchase> owned = null;
        synchronized (BillingClient.class) {
            if (ready) {
                owned = new ArrayList<>(purchases.getOrDefault(params.getProductType(), List.of()));
            }
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), owned);
    }

    /** consumeAsync(ConsumeParams, listener): the purchase with that token is owned no more. */
    public void a(ConsumeParams params, ConsumeResponseListener listener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (List<Purchase> owned : purchases.values()) {
                if (ready && owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()))) {
                    responseCode = BillingResponseCode.OK;
                }
            }
        }
        listener.onConsumeResponse(result(responseCode), params.getPurchaseToken());
    }

    /** launchBillingFlow(Activity, BillingFlowParams): the user leaves the flow without paying. */
    public BillingResult e(Activity activity, BillingFlowParams params) {
        BillingResult launched = params.skuDetails == null
                ? new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SKU details must be set")
                : result(BillingResponseCode.OK);
        if (launched.b() == BillingResponseCode.OK) {
            purchasesUpdatedListener.onPurchaseHistoryResponse(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase flow cancelled"), null);
        }
        return launched;
    }

    /** The given answer while connected, SERVICE_DISCONNECTED otherwise. */
    private BillingResult result(int responseCode) {
        return new BillingResult(ready ? responseCode : BillingResponseCode.SERVICE_DISCONNECTED, "");
    }

    private static SkuDetails skuDetails(String sku, String skuType) {
        try {
            return new SkuDetails(
                    new JSONObject(Map.of("productId", sku, "type", skuType, "title", sku)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private PurchaseHistoryResponseListener listener;

        /** setListener(PurchasesUpdatedListener) */
        public Builder c(PurchaseHistoryResponseListener listener) {
            this.listener = listener;
            return this;
        }

        /** enablePendingPurchases() */
        public Builder b() {
            return this;
        }

        /** build() */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
