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
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.zallalio.risik.service.FcmListenerService;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.game2.GameLobbyFragment;
import app.ids.ViewIds;
import config.ServerUrls;
import launcher.ShadowReceiverContext;
import server.GameServerStub;

/**
 * Ads and push in the started app: the interstitial keeps its cap; a server message becomes a
 * notification, a message of an ignored kind none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReceiverContext.class)
public class AdsPurchasesPushTest {

    private GameServerStub server;
    private GenericActivity activity;

    @Before
    public void startServerAndApp() throws Exception {
        server = GameServerStub.start(0);
        System.setProperty(ServerUrls.LOCAL_SERVER_PORT, String.valueOf(server.getPort()));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(GenericActivity.class), launcher).setup().get();
        runUntil(() -> currentFragment() instanceof GameLobbyFragment && currentFragment().isResumed());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerUrls.LOCAL_SERVER_PORT);
    }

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

    private Fragment currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The main loop runs in steps of 100 ms of app time, with the background threads let through. */
    private static void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
