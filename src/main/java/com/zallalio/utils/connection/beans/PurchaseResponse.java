/*
 * CodeResponse that also carries lists of purchases and SKUs. clone takes the base copy of the
 * code fields, then rebuilds each non-null list as a new ArrayList of cloned elements.
 */
package com.zallalio.utils.connection.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Response for get purchase.
 */

public class PurchaseResponse extends CodeResponse {

    private static final long serialVersionUID = 1L;

    private List<Purchase> purchases;

    private List<Sku> skus;

    public PurchaseResponse clone() {
        // cloneAs creates the PurchaseResponse and copies the code fields. Its purchases and skus
        // stay null until they are assigned below.
        PurchaseResponse purchaseResponse = (PurchaseResponse) super.cloneAs(this.getClass());
        if (purchases != null) {
            // The new list must be assigned before getPurchases is called on the copy; otherwise
            // add would run on null.
            purchaseResponse.purchases = new ArrayList<Purchase>();
            // The source list is locked while iterating. Each Purchase is cloned, although a clone
            // still shares its skus list.
            synchronized (purchases) {
                for (Purchase purchase : purchases) {
                    purchaseResponse.getPurchases().add(purchase.clone());
                }
            }
        }
        if (skus != null) {
            // As with purchases, the list is created first, then each Sku is cloned into it under
            // the source list's lock.
            purchaseResponse.skus = new ArrayList<Sku>();
            synchronized (skus) {
                for (Sku sku : skus) {
                    purchaseResponse.getSkus().add(sku.clone());
                }
            }
        }
        return purchaseResponse;
    }

    public List getPurchases() {
        return purchases;
    }

    public List getSkus() {
        return skus;
    }

    public void setPurchases(List purchases) {
        this.purchases = purchases;
    }

    public void setSkus(List skus) {
        this.skus = skus;
    }


}
