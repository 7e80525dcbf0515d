/*
 * Connects the app to the billing client and keeps the app's purchase records in step with it and
 * with the game server. create builds the client and starts its connection. A successful setup
 * triggers a background load that fetches SKU settings from the server, builds a fresh
 * SkuInventory and fires separate SKU-detail and purchase queries. Each asynchronous response
 * fills that shared inventory. Purchases are sorted into ones to consume and ones to record,
 * recorded purchases are stored in the game config and sent to the server for verification, and
 * once the inventory reports ready it goes to the callback's launchPurchase.
 */
package com.zallalio.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.zallalio.utils.connection.beans.Profile;

import app.billing.BillingCallback;
import app.billing.UserSettings;
import app.core.BaseApplication;
import app.core.StringUtils;

import billing.BillingClientStateListener;
import billing.ConsumeParams;
import billing.ConsumeResponseListener;
import billing.ProductParams;
import billing.PurchaseHistoryResponseListener;
import billing.PurchasesResponseListener;
import billing.SkuDetailsResponseListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class BillingHelper implements androidx.lifecycle.LifecycleObserver,
    PurchaseHistoryResponseListener,
    BillingClientStateListener {
  /**
   * Application context cast to BaseApplication; construction throws ClassCastException if the
   * application is not one.
   */
  private final BaseApplication context;
  /**
   * Built in create; the query, consume and launch methods all dereference it, so create must have
   * run before them.
   */
  private BillingClient billingClient;
  /**
   * Replaced by each initInventory call, which drops the details, purchases and ready flags of the
   * previous load.
   */
  private SkuInventory inventory;

  /**
   * Set in create; it receives billing results and the ready inventory, and supplies the profile
   * used for verification and for the purchase flow.
   */
  private BillingCallback profileHolder;

  protected BillingHelper(Context context) {
    super();
    this.context = (BaseApplication) context.getApplicationContext();
  }

  /**
   * volatile so the double-checked locking in getInstance hands other threads a fully constructed
   * instance.
   */
  private static volatile BillingHelper instance;

  protected static BillingHelper getInstance(Class<? extends BillingHelper> instanceClass,
      Context context) {
    // Only the first successful call creates the instance, through the given subclass's (Context)
    // constructor even when it is not public. Later calls return that same object whatever class
    // they pass, and cast throws ClassCastException when it is not of that class.
    if (BillingHelper.instance == null) {
      synchronized (BillingHelper.class) {
        if (BillingHelper.instance == null) {
          try {
            Constructor<? extends BillingHelper> constructor =
                instanceClass.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            BillingHelper.instance = constructor.newInstance(context);
          } catch (Exception ex) {
            // A failing constructor is only logged, leaving the instance null, so cast returns
            // null and the next call tries again.
            Log.wtf("WTF", ex);
          }
        }
      }
    }
    return instanceClass.cast(BillingHelper.instance);
  }

  private void acknowledgePurchases(Purchase... newPurchases) {
    if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "acknowledgePurchases called");
    }
    try {
      // New purchases are converted to the bean type and merged into the stored list by equals,
      // and the list is saved only when one was actually added. A call with no purchases still
      // goes on to verify whatever list is already stored.
      List<com.zallalio.utils.connection.beans.Purchase> purchaseList =
          this.getContext().getAppComponent().getGameConfig().getPurchases();

      if (newPurchases != null && newPurchases.length > 0) {
        boolean changed = false;

        for (Purchase purchase : newPurchases) {
          com.zallalio.utils.connection.beans.Purchase p =
              com.zallalio.utils.connection.beans.Purchase.fromBillingPurchase(purchase);
          if (!purchaseList.contains(p)) {
            purchaseList.add(p);
            changed = true;
          }
        }
        if (changed) {
          this.getContext().getAppComponent().getGameConfig().setPurchases(purchaseList);
        }
      }
      if (this.getContext().isDebugBuild()) {
        Log.d("BillingHelper", "acknowledgePurchases for new and pending purchases: " + purchaseList);
      }

      Profile profile = profileHolder.getProfile();

      // Verification is skipped when nothing is stored, there is no profile, or the server API
      // reports no connection; the stored list stays for a later call.
      if (purchaseList.isEmpty() || profile == null
          || !this.getContext().getAppComponent().getServerApi().isConnected()) {
        if (this.getContext().isDebugBuild()) {
          Log.d("BillingHelper",
              "acknowledgePurchases skipped for no connection/profile or empty purchases");
        }
      } else {
        // send the purchases to the server, the ones it did not verify are returned
        final List<com.zallalio.utils.connection.beans.Purchase> result =
            this.getContext().getAppComponent().getServerApi().verifyPurchases(profile,purchaseList);

        // Getting the very same list object back is taken to mean the server was not reached:
        // SERVICE_UNAVAILABLE is reported and the stored list is left as it is.
        if (result == purchaseList) {
          if (this.getContext().isDebugBuild()) {
            Log.d("BillingHelper", "acknowledgePurchases server not invoked or error");
          }

          BillingResult billingResult = BillingResult.c()
              .c(BillingResponseCode.SERVICE_UNAVAILABLE)
              .a();
          profileHolder.onBillingResult(billingResult);

        } else if (result.size() > 0) {

          if (this.getContext().isDebugBuild()) {
            Log.d("BillingHelper", "acknowledgePurchases partial verified other purchases remaining: "+result);
          }
          // Only the purchases the server did not verify are kept for a later retry, and the
          // callback gets ERROR; with three stored and two verified, the one returned stays
          // stored.
          this.getContext().getAppComponent().getGameConfig().setPurchases(result);
          
          BillingResult billingResult = BillingResult.c()
              .c(BillingResponseCode.ERROR)
              .a();
          profileHolder.onBillingResult(billingResult);
        } else {
          if (this.getContext().isDebugBuild()) {
            Log.d("BillingHelper", "acknowledgePurchases completed for all purchases");
          }

          // Every purchase was verified, so the stored list is cleared and OK is reported.
          this.getContext().getAppComponent().getGameConfig().setPurchases(null);
          
          BillingResult billingResult = BillingResult.c()
              .c(BillingResponseCode.OK)
              .a();
          profileHolder.onBillingResult(billingResult);
        }
      }
    } catch (Exception e) {
      // Any exception, from the server call or from the callback, ends up here and is logged only
      // in debug builds.
      if (this.getContext().isDebugBuild()) {
        Log.e("BillingHelper", "acknowledgePurchases unexpected exception", e);
      }
    }
  }

  private void consumePurchases(List<Purchase> consumablePurchases) {
    if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "consumePurchasesAsync called");
    }

    for (final Purchase purchase : consumablePurchases) {
      if (this.getContext().isDebugBuild()) {
        Log.d("BillingHelper", "consumePurchasesAsync for: " + purchase);
      }

      // The value from h() is passed as the purchase token; each consume call is sent separately
      // with its own listener bound to its purchase.
      ConsumeParams consumeParams =
          ConsumeParams.newBuilder().setPurchaseToken(purchase.h()).build();

      ConsumeResponseListener listener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
          int code = billingResult.b();
          String debugMessage = billingResult.a();

          if (BillingHelper.this.getContext().isDebugBuild()) {
            Log.d("BillingHelper",
                "onConsumeResponse for: " + purchase + " = " + code + " " + debugMessage);
          }
          // Only a successful consume records the purchase through acknowledgePurchases, so
          // consumed purchases also reach the stored list and server verification.
          if (code == BillingResponseCode.OK) {
            acknowledgePurchases(purchase);
          }
        }
      };

      billingClient.a(consumeParams, listener);
    }
  }

  private boolean isUnchanged(List<Purchase> purchases) {
    if (purchases == null) {
      return false;
    }
    // Compares both lists as sets of equal size. The inventory lists a purchase once per SKU, so a
    // purchase with SKUs A and B gives two entries there; an incoming list holding it once has
    // size 1 against 2 and counts as changed. A null list always counts as changed.
    List<Purchase> existingPurchases = inventory.getPurchases();

    if (purchases.size() != existingPurchases.size()) {
      return false;
    }
    return purchases.containsAll(existingPurchases) &&
        existingPurchases.containsAll(purchases);
  }

  /**
   * Sorts the purchased items into consumable purchases and purchases to acknowledge and
   * processes them.
   *
   * @param purchases The List of most recent purchases.
   */
  private void processPurchases(List<Purchase> purchases, Runnable completionListener) {
    if (purchases != null) {
      if (this.getContext().isDebugBuild()) {
        Log.d("BillingHelper", "processPurchases: " + purchases.size() + " purchase(s)");
      }
    } else if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "processPurchases: with no purchases");
    }

    List<Purchase> consumablePurchases = new ArrayList<Purchase>();
    List<Purchase> acknowledgePurchases = new ArrayList<Purchase>();

    // An unchanged list skips the sorting, but the steps below still run with empty lists, which
    // still retries verification of the stored purchases and may hand the inventory to the
    // callback.
    if (isUnchanged(purchases)) {
      if (this.getContext().isDebugBuild()) {
        Log.d("BillingHelper", "processPurchases: Purchase list has not changed");
      }

    } else if (purchases != null) {
      for (Purchase purchase : purchases) {
        UserSettings settings;
        boolean found;
        if (purchase.f() == Purchase.PurchaseState.PURCHASED) {
          found = false;
          // For each PURCHASED purchase, the first SKU that has settings decides: a visible
          // setting makes it consumable, and a hidden one puts it on the acknowledge list when l()
          // is false. SKUs without settings do not end the search.
          for (String sku : purchase.k()) {
            settings = inventory.getSettings(sku);

            if (!found) {
              if (settings != null) {
                if (settings.isVisible()) {
                  consumablePurchases.add(purchase);
                  found = true;
                } else if (!purchase.l()) {
                  acknowledgePurchases.add(purchase);
                  found = true;
                }
              }
              // Stores the purchase under all its SKUs; this runs for each SKU checked until one
              // decides, so every purchased item reaches the inventory even when none of its SKUs
              // has settings.
              inventory.addPurchase(purchase);
            }
          }
        } else {
          // Pending purchases are only logged in debug builds and are neither stored, consumed nor
          // recorded; other states are ignored entirely.
          if (purchase.f() == Purchase.PurchaseState.PENDING) {
            if (this.getContext().isDebugBuild()) {
              for (String sku : purchase.k()) {
                Log.d("BillingHelper", "Received a pending purchase of SKU: " + sku);
              }
            }
          }
        }
      }
    }
    consumePurchases(consumablePurchases);
    acknowledgePurchases(acknowledgePurchases.toArray(new Purchase[0]));
    // Marks purchases processed after a purchase query answers, then hands the inventory to the
    // callback if the details are loaded too; otherwise the completion listener runs here instead.
    inventory.setPurchasesProcessed(true);
    if (inventory.isReady()) {
      profileHolder.launchPurchase(inventory, completionListener);
    } else {
      if (completionListener != null) {
        completionListener.run();
      }
    }
  }

  private void querySkuDetails(
      final String skuType, List<String> skuList, final Runnable completionListener) {
    if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "querySkuDetails: " + skuType);
    }
    // Built from c(skuType) and b(skuList) and sent with h(); the answer arrives later on the
    // listener below.
    SkuDetailsParams params =
        SkuDetailsParams.c()
            .c(skuType)
            .b(skuList)
            .a();
    if (this.getContext().isDebugBuild()) {
      Log.i("BillingHelper", "querySkuDetailsAsync: " + skuType);
    }
    billingClient.h(
        params,
        new PurchasesResponseListener() {
          @Override
          public void onPurchasesResponse(BillingResult billingResult, List<SkuDetails> skuDetailsLists) {
            // A response that arrives while no inventory exists is dropped.
            if (inventory == null) {
              if (BillingHelper.this.getContext().isDebugBuild()) {
                Log.wtf("BillingHelper", "onSkuDetailsResponse: null Inventory not initilized");
              }
              return;
            }
            int code = billingResult.b();
            String debugMessage = billingResult.a();

            // Failure codes, 12 among them, are only logged; the type is not marked loaded, so the
            // inventory of this load cannot become ready.
            switch (code) {
              case BillingResponseCode.SERVICE_DISCONNECTED:
              case BillingResponseCode.SERVICE_UNAVAILABLE:
              case BillingResponseCode.BILLING_UNAVAILABLE:
              case BillingResponseCode.ITEM_UNAVAILABLE:
              case BillingResponseCode.DEVELOPER_ERROR:
              case BillingResponseCode.ERROR:
              case 12:
                if (BillingHelper.this.getContext().isDebugBuild()) {
                  Log.e("BillingHelper", "onSkuDetailsResponse: " + code + " " + debugMessage);
                }
                break;
              case BillingResponseCode.USER_CANCELED:
                if (BillingHelper.this.getContext().isDebugBuild()) {
                  Log.i("BillingHelper", "onSkuDetailsResponse: " + code + " " + debugMessage);
                }
                break;
              case BillingResponseCode.OK:
                if (BillingHelper.this.getContext().isDebugBuild()) {
                  Log.i("BillingHelper", "onSkuDetailsResponse: " + code + " " + debugMessage);
                }
                // A null details list is only logged; the type is still marked loaded below, so
                // readiness can be reached without any details.
                if (skuDetailsLists == null) {
                  if (BillingHelper.this.getContext().isDebugBuild()) {
                    Log.w("BillingHelper", "onSkuDetailsResponse: null SkuDetails list");
                  }
                } else {
                  for (SkuDetails skuDetails : skuDetailsLists) {
                    inventory.addSkuDetails(skuDetails);
                  }
                  if (BillingHelper.this.getContext().isDebugBuild()) {
                    Log.i("BillingHelper", "onSkuDetailsResponse: count " + skuDetailsLists.size());
                  }
                }

                if (skuType == BillingClient.SkuType.INAPP) {
                  inventory.setInappLoaded(true);
                } else {
                  inventory.setSubsLoaded(true);
                }

                // Either details response or the purchase processing may finish last, so each of
                // them checks readiness and hands the inventory on.
                if (inventory.isReady()) {
                  profileHolder.launchPurchase(inventory, completionListener);
                }
                break;
              default:
                if (BillingHelper.this.getContext().isDebugBuild()) {
                  Log.wtf("BillingHelper", "onSkuDetailsResponse: " + code + " " + debugMessage);
                }
                break;
            }
          }
        });
  }

  @Override
  public final void onPurchaseHistoryResponse(BillingResult billingResult,
      List<Purchase> purchases) {
    // A null result is logged in debug builds and otherwise ignored.
    if (billingResult == null) {
      if (this.getContext().isDebugBuild()) {
        Log.wtf("BillingHelper", "onPurchasesUpdated: null BillingResult");
      }
      return;
    }
    int responseCode = billingResult.b();
    switch (responseCode) {
      case BillingResponseCode.ERROR:
        if (this.getContext().isDebugBuild()) {
          Log.d("BillingHelper",
              "onPurchasesUpdated: Google error while processing the purchase");
        }
        break;
      case BillingResponseCode.USER_CANCELED:
        if (this.getContext().isDebugBuild()) {
          Log.i("BillingHelper", "onPurchasesUpdated: User canceled the purchase");
        }
        break;
      case BillingResponseCode.ITEM_ALREADY_OWNED:
        if (this.getContext().isDebugBuild()) {
          Log.i("BillingHelper", "onPurchasesUpdated: The user already owns this item");
        }
        break;
      case BillingResponseCode.DEVELOPER_ERROR:
        if (this.getContext().isDebugBuild()) {
          Log.e("BillingHelper", "onPurchasesUpdated: Developer error"
                  + " means that Google Play does not recognize the configuration."
                  + " If you are just getting started,"
                  + " make sure you have configured the application correctly"
                  + " in the Google Play Console."
                  + " The SKU product ID must match"
                  + " and the APK you are using must be signed with release keys.");
        }
        break;
      // Only OK leads to processing; both branches pass the list straight through, since
      // processPurchases accepts null. The completion listener is null here, so nothing extra runs
      // when the inventory is not ready.
      case BillingResponseCode.OK:
        if (purchases == null) {
          if (this.getContext().isDebugBuild()) {
            Log.d("BillingHelper", "onPurchasesUpdated: null purchase list");
          }
          processPurchases(null, null);
        } else {
          processPurchases(purchases, null);
        }
        break;
      default:
        if (this.getContext().isDebugBuild()) {
          Log.d("BillingHelper", "onPurchasesUpdated: " + responseCode);
        }
    }
  }

  @Override
  public final void onBillingSetupFinished(BillingResult billingResult) {
    int responseCode = billingResult.b();
    String debugMessage = billingResult.a();
    if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
    }

    // Any other setup result leaves the inventory unloaded; onBillingServiceDisconnected only
    // logs, so no reconnection starts here.
    if (responseCode == BillingResponseCode.OK) {
      refreshInventory();
    }
  }

  @Override
  public final void onBillingServiceDisconnected() {
    if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "onBillingServiceDisconnected");
    }
  }

  @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_CREATE)
  public final void create(BillingCallback profileHolder) {
    if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "ON_CREATE");
    }
    // The callback is stored before the client is built and connected.
    this.profileHolder = profileHolder;
    this.billingClient =
        BillingClient.f(context)
            .c(this)
            .b()
            .a();
    // i(this) is called only when d() returns false.
    if (!this.billingClient.d()) {
      if (this.getContext().isDebugBuild()) {
        Log.d("BillingHelper", "BillingClient: Start connection...");
      }
      this.billingClient.i(this);
    }
  }

  @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
  public final void destroy() {
    if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "ON_DESTROY");
    }
    try {
      // b() is called only when d() returns true; any exception is caught and logged in debug
      // builds only.
      if (this.billingClient.d()) {
        if (this.getContext().isDebugBuild()) {
          Log.d("BillingHelper", "BillingClient can only be used once -- closing connection");
        }
        this.billingClient.b();
      }
    } catch (Exception e) {
      if (this.getContext().isDebugBuild()) {
        Log.e("BillingHelper", "ON_DESTROY error");
      }
    }
  }

  /**
   * @return the context
   */
  public final BaseApplication getContext() {
    return context;
  }

  public final int launchPurchase(Activity activity, SkuDetails skuDetails) {
    // A plain purchase passes no old SKU, so no subscription update parameters are added.
    return launchBillingFlow(activity, skuDetails,null,null);
  }

  public final int launchBillingFlow(Activity activity, SkuDetails skuDetails, String oldSku, Integer prorationMode) {
    if (this.getContext().isDebugBuild()) {
      Log.i("BillingHelper", "launchBillingFlow: sku: " + skuDetails.d() +
      ", oldSku: "+oldSku+", prorationMode: "+ prorationMode);
    }

    if (!billingClient.d()) {
      if (this.getContext().isDebugBuild()) {
        Log.e("BillingHelper", "launchBillingFlow: BillingClient is not ready");
      }
    }

    BillingFlowParams.Builder flowBuilder = 
        BillingFlowParams.a().d(skuDetails);
    Profile profile = profileHolder.getProfile();
    // With a profile, b() gets the profile's UID, or the profile extra when that UID is empty, and
    // c() always gets the extra; without a profile neither is set.
    if (profile != null) {
      String obfuscatedProfileId = profile.getExtra(String.class,"obfuscatedProfileId");
      flowBuilder
          .b(StringUtils.isEmpty(profile.getFirebaseUid()) ? obfuscatedProfileId
              : profile.getFirebaseUid())
          .c(obfuscatedProfileId);
    }

    // Subscription update parameters are added only for a non-empty oldSku, carrying it and the
    // proration mode, which may be null.
    if (!StringUtils.isEmpty(oldSku)) {
      flowBuilder.e(
          BillingFlowParams.SubscriptionUpdateParams.a()
          .b(oldSku)
          .d(prorationMode)
          .a());
    }

    BillingResult billingResult =
        billingClient.e(activity, flowBuilder.a());
    int responseCode = billingResult.b();
    String debugMessage = billingResult.a();
    if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "launchBillingFlow: BillingResponse " + responseCode + " " +
          debugMessage);
    }
    // Returns only the response code of the launch call itself.
    return responseCode;
  }

  public final void refreshInventory() {
    initInventoryAsync(null);
  }

  public final void initInventoryAsync(Runnable completionListener) {
    // Each call starts a new plain thread that runs initInventory, so the server call for settings
    // runs off the caller's thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        initInventory(completionListener);
      }
    }).start();
  }
  
  private void initInventory(Runnable completionListener) {
    List<UserSettings> settings = 
        this.getContext().getAppComponent().getServerApi().getSkuSettings();
    // The fresh inventory is set before any query is sent, so the responses find it in place.
    this.inventory = new SkuInventory(settings);
    querySkuDetails(BillingClient.SkuType.INAPP,inventory.getInappSkus(),completionListener);
    
    // subscriptions are only queried where the feature is supported
    if (billingClient.c("subscriptions").b() 
        == BillingResponseCode.OK) {
      querySkuDetails(BillingClient.SkuType.SUBS, inventory.getSubsSkus(), completionListener);
    }
    // Purchases of both types are queried whatever the subscription support, and each OK answer
    // goes through processPurchases with the same completion listener.
    queryPurchases(BillingClient.SkuType.INAPP, completionListener);
    queryPurchases(BillingClient.SkuType.SUBS, completionListener);
  }

  public final void queryPurchases(final String skuType, final Runnable completionListener) {
    if (!billingClient.d()) {
      if (this.getContext().isDebugBuild()) {
        Log.e("BillingHelper", "queryPurchases: BillingClient is not ready");
      }
    }

    if (this.getContext().isDebugBuild()) {
      Log.d("BillingHelper", "queryPurchases: " + skuType);
    }

    // The product type is sent with g(); only an OK answer is processed, and any other code is
    // logged only in debug builds.
    ProductParams params =
        ProductParams.newBuilder()
            .setProductType(skuType)
            .build();

    SkuDetailsResponseListener listener =
        new SkuDetailsResponseListener() {
          @Override
          public void onSkuDetailsResponse(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.b();
            String debugMessage = billingResult.a();
            if (BillingHelper.this.getContext().isDebugBuild()) {
              Log.d(
                  "BillingHelper",
                  "onQueryPurchasesResponse for: " + skuType + " = " + responseCode + " " + debugMessage);
            }
            if (responseCode == BillingResponseCode.OK) {
              processPurchases(purchases, completionListener);
            }
          }
        };

    billingClient.g(params, listener);
  }
}
