/*
 * Checks ads, coin purchases and push messages on the started activity against the test server's
 * request counts. Ad tests wait through loadedUnit until the activity has a real AdUnit for the
 * format, then load one. The purchase test seeds the server's SKUs and a recorded store purchase
 * before the buy dialog opens, and consumeOwned then counts what the store still holds. The push
 * tests feed a RemoteMessage to FcmListenerService and read the notifications that the
 * NotificationManager shadow records.
 */
package com.zallalio.risik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.RemoteMessage;
import com.zallalio.risik.service.FcmListenerService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

import ads.AdFormat;
import ads.AdUnit;
import app.dialog2.ListDialog;
import app.ids.ViewIds;
import billing.BillingClientStateListener;
import billing.ConsumeParams;
import billing.ProductParams;
import launcher.StartedApp;

/**
 * Ads, purchases and push: with the licence refused the reward's free-coins request stays on the
 * client, the interstitial keeps its cap; behind the licence the server's SKUs are on sale and a
 * recorded purchase is credited; a server message becomes a notification, a message of an ignored
 * kind none.
 */
public class AdsPurchasesPushTest extends StartedApp {

    @Test
    public void lobbyShowsTheBannerBelowItOnceConsentIsObtained() {
        ViewGroup container = activity.findViewById(ViewIds.bannerContainer);
        // The banner arrives after consent, so the container is polled until it holds exactly one
        // child.
        runUntil(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(container.getChildAt(0).isShown());
    }

    /** Behind the licence: the rewarded ad's reward asks for free coins (GAME_GET_FREE_COINS), and the lobby shows them. */
    @Test
    public void rewardedAdsRewardRaisesTheCoinsShown() throws Exception {
        signIn("ALICE");
        AdUnit rewarded = loadedUnit(AdFormat.REWARDED_VIDEO);
        // resetAndShow reports whether the ad was shown; the reward it grants triggers the
        // free-coins request.
        assertTrue(rewarded.resetAndShow());
        // The coin text is read from textView3 and polled, since it changes only after the server
        // answers.
        runUntil(() -> "125".equals(((TextView) activity.findViewById(ViewIds.textView3)).getText().toString()));
        assertEquals(1, server.getRequestCount("GAME_GET_FREE_COINS"));
    }

    @Test
    public void interstitialIsRefusedInsideItsWindow() {
        AdUnit interstitial = loadedUnit(AdFormat.INTERSTITIAL);
        // The first show is refused at once, and the 31 seconds of clock advance that follow let
        // the next one through.
        assertFalse(interstitial.resetAndShow());
        idle(31_000);
        assertTrue(interstitial.resetAndShow());
        // The replacement is loaded, so only the cap can refuse the next show.
        runUntil(interstitial::hasLoadedAd);
        // Counting from the show that succeeded, a show 10 seconds later is refused and one 31
        // seconds later is accepted.
        idle(10_000);
        assertFalse(interstitial.resetAndShow());
        idle(21_000);
        assertTrue(interstitial.resetAndShow());
    }

    /**
     * Behind the licence the buy dialog lists the server's SKUs, and a recorded purchase of one is
     * consumed and verified by the server, which credits its coins.
     */
    @Test
    public void buyCoinsListsTheServersSkusAndCreditsARecordedPurchase() throws Exception {
        // The SKUs are set before sign-in, so the list the app fetches already contains both.
        server.setSkus(Map.of("coins_100", 100, "coins_500", 500));
        signIn("BUYER");
        // The purchase is recorded in the store before the dialog opens, so the app finds it as an
        // owned, unacknowledged purchase with token t19.
        BillingClient.recordPurchase(BillingClient.SkuType.INAPP, new Purchase(
                "{\"productId\":\"coins_100\",\"purchaseToken\":\"t19\",\"purchaseState\":0,\"acknowledged\":false}", "s"));
        activity.showBuyCoins();
        runUntil(() -> purchaseDialog() != null);
        ListView list = (ListView) find(purchaseDialog().getView(), view -> view instanceof ListView);
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item's d() value is gathered into a set, so the order of the list does not
            // matter.
            listed.add(((SkuDetails) list.getAdapter().getItem(i)).d());
        }
        assertEquals(Set.of("coins_100", "coins_500"), listed);
        // The text on textView3 reaching 200 shows that the server credited the recorded purchase.
        runUntil(() -> "200".equals(((TextView) activity.findViewById(ViewIds.textView3)).getText().toString()));
        // Zero owned purchases left means the app already consumed the recorded one.
        assertEquals(0, consumeOwned());
    }

    @Test
    public void serverMessageBecomesANotificationOpeningNotificationActivity() {
        FcmListenerService service = Robolectric.setupService(FcmListenerService.class);
        service.onMessageReceived(message("SERVER_MESSAGE", "Maintenance tonight"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's tap intent is read back from its PendingIntent and must target
        // NotificationActivity.
        Intent opened = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        // Started with that intent, NotificationActivity forwards to GenericActivity and finishes
        // itself.
        NotificationActivity tapped = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        assertEquals(GenericActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void messageOfAnIgnoredKindShowsNoNotification() {
        FcmListenerService service = Robolectric.setupService(FcmListenerService.class);
        // A GAME_CHAT message produces no notification.
        service.onMessageReceived(message("GAME_CHAT", "hi"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    private static RemoteMessage message(String kind, String payload) {
        Bundle bundle = new Bundle();
        // The kind goes under "json" and the text under "jsonMore", the two keys the service
        // reads.
        bundle.putString("json", kind);
        bundle.putString("jsonMore", payload);
        return new RemoteMessage(bundle);
    }

    private AdUnit loadedUnit(AdFormat format) {
        // AdUnit.INSTANCE is compared by identity; the wait lasts until the activity returns a
        // unit of its own for the format.
        runUntil(() -> activity.getAdUnit(format) != AdUnit.INSTANCE);
        AdUnit unit = activity.getAdUnit(format);
        unit.load();
        runUntil(unit::hasLoadedAd);
        return unit;
    }

    /** The store's owned purchases, counted, then consumed by the test so that no later test finds them. */
    private int consumeOwned() {
        BillingClient client = BillingClient.f(activity).c((result, purchases) -> { }).b().a();
        client.i(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult result) { }
            @Override public void onBillingServiceDisconnected() { }
        });
        // Owned purchases are collected by the query callback, then each one is consumed by its
        // token.
        List<Purchase> owned = new ArrayList<>();
        client.g(ProductParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(),
                (result, purchases) -> owned.addAll(purchases));
        for (Purchase purchase : owned) {
            client.a(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (result, token) -> { });
        }
        return owned.size();
    }

    /**
     * Returns the first ListDialog that is showing and has a view, or null while none is up, so
     * runUntil can poll it.
     */
    private ListDialog purchaseDialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListDialog && ((ListDialog) fragment).isShowing() && fragment.getView() != null) {
                return (ListDialog) fragment;
            }
        }
        return null;
    }
}
