/*
 * Holds the outcome of one inventory load: the server-supplied SKU settings, and the SKU details
 * and purchases from the billing client. The details and purchases are kept in insertion order,
 * keyed by SKU. Three flags are set by BillingHelper as its asynchronous queries finish. Each
 * setting's getName is compared with the SKU type and its getDescription is used as the SKU id.
 * These drive the in-app and subscription SKU lists, the settings lookup and the filtered,
 * price-sorted list of available SKUs.
 */
package com.zallalio.vending.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.billing.SkuPriceComparator;
import app.billing.UserSettings;

/**
 * This class is used to hold the SKU details and purchases of the configured SKUs.
 */
public class SkuInventory {
  private final Map skuDetailsMap = new LinkedHashMap<String, SkuDetails>();
  private final Map purchaseMap = new LinkedHashMap<String, Purchase>();
  private final List settings;
  private boolean inappLoaded;
  private boolean subsLoaded;
  private boolean purchasesProcessed;

  protected SkuInventory(List settings) {
    super();
    this.settings = settings;
  }

  /**
   * A purchase is stored once under each of its SKUs, so a later purchase for the same SKU
   * replaces the earlier one, and a purchase with two SKUs shows up twice in getPurchases.
   */
  protected void addPurchase(Purchase purchase) {
    for (String sku : purchase.k()) {
      this.purchaseMap.put(sku, purchase);
    }
  }

  protected void addSkuDetails(SkuDetails skuDetails) {
    this.skuDetailsMap.put(skuDetails.d(), skuDetails);
  }

  public List getAvailableSkus(boolean hidePurchased) {
    List result = new ArrayList<>();

    UserSettings setting;
    SkuDetails skuDetails;
    // Settings whose details are not loaded are dropped; visible ones are always kept; hidden ones
    // are left out only when hidePurchased is set and hasPurchase is true for them.
    for (Object object : settings) {
      setting = (UserSettings) object;
      skuDetails = getSkuDetails(setting.getDescription());
      if (skuDetails != null) {
        if (setting.isVisible()) {
          result.add(skuDetails);
        } else {
          if (hidePurchased && hasPurchase(setting.getDescription())) {

          } else {
            result.add(skuDetails);
          }
        }
      }
    }
    Collections.sort(result,new SkuPriceComparator());
    return result;
  }

  public List getPurchases() {
    return new ArrayList<Purchase>(purchaseMap.values());
  }

  public SkuDetails getSkuDetails(String SKU) {
    return (SkuDetails) this.skuDetailsMap.get(SKU);
  }

  protected List getInappSkus() {
    List inapps = new ArrayList<>();
    for (Object object : settings) {
      UserSettings setting = (UserSettings) object;
      if (BillingClient.SkuType.INAPP.equals(setting.getName())) {
        inapps.add(setting.getDescription());
      }
    }
    return inapps;
  }

  protected Purchase getPurchase(String SKU) {
    return (Purchase) this.purchaseMap.get(SKU);
  }

  /**
   * Linear search that returns the first setting whose description equals the SKU, or null when
   * none does.
   */
  protected UserSettings getSettings(String SKU) {
    for (Object object : settings) {
      UserSettings setting = (UserSettings) object;
      if (setting.getDescription().equals(SKU)) {
        return setting;
      }
    }
    return null;
  }

  protected List getSubsSkus() {
    List subs = new ArrayList<>();
    for (Object object : settings) {
      UserSettings setting = (UserSettings) object;
      if (BillingClient.SkuType.SUBS.equals(setting.getName())) {
        subs.add(setting.getDescription());
      }
    }
    return subs;
  }

  public boolean hasPurchase(String SKU) {
    Purchase purchase = getPurchase(SKU);
    // A stored purchase in any state other than PURCHASED, such as a pending one, counts as not
    // purchased.
    return (purchase != null
        && purchase.f() == Purchase.PurchaseState.PURCHASED);
  }

  /**
   * The SKU details and purchases are loaded asynchronously, so this tells whether
   * all of them have been loaded.
   */
  public boolean isReady() {
    return inappLoaded && subsLoaded && purchasesProcessed;
  }

  protected void setInappLoaded(boolean inappLoaded) {
    this.inappLoaded = inappLoaded;
  }

  public void setPurchasesProcessed(boolean purchasesProcessed) {
    this.purchasesProcessed = purchasesProcessed;
  }

  protected void setSubsLoaded(boolean subsLoaded) {
    this.subsLoaded = subsLoaded;
  }
}
