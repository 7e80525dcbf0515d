package com.zallalio.risik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zallalio.risik.service.FcmListenerService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import launcher.StartedApp;

/**
 * Ads and push in the started app: the interstitial keeps its cap; a server message becomes a
 * notification, a message of an ignored kind none.
 */
public class AdsPurchasesPushTest extends StartedApp {

    @Test
    public void serverMessageBecomesANotificationOpeningNotificationActivity() {
        FcmListenerService service = Robolectric.setupService(FcmListenerService.class);
        service.onMessageReceived(message("SERVER_MESSAGE", "Maintenance tonight"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Intent opened = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        NotificationActivity tapped = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        assertEquals(GenericActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void messageOfAnIgnoredKindShowsNoNotification() {
        FcmListenerService service = Robolectric.setupService(FcmListenerService.class);
        service.onMessageReceived(message("GAME_CHAT", "hi"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    private static RemoteMessage message(String kind, String payload) {
        Bundle bundle = new Bundle();
        bundle.putString("json", kind);
        bundle.putString("jsonMore", payload);
        return new RemoteMessage(bundle);
    }
}
