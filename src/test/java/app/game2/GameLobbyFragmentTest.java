package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;


import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ids.StringIds;
import app.ids.ViewIds;
import config.ServerUrls;
import launcher.ShadowReceiverContext;
import server.GameServerStub;

/** The lobby's jobs as a user reaches them, with the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReceiverContext.class)
public class GameLobbyFragmentTest {

    private GameServerStub server;
    private ActivityController<GenericActivity> controller;
    private GenericActivity activity;

    @Before
    public void startServerAndApp() throws Exception {
        server = GameServerStub.start(0);
        System.setProperty(ServerUrls.LOCAL_SERVER_PORT, String.valueOf(server.getPort()));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(GenericActivity.class, launcher).setup();
        activity = controller.get();
        runUntil(() -> currentFragment() instanceof GameLobbyFragment && currentFragment().isResumed());
    }

    @After
    public void stopServer() throws Exception {
        controller.pause().stop().destroy();
        // Requests already under way end against this server, not the next test's.
        Thread.sleep(300);
        // The next test starts as a fresh install: the settings store, the server connection and
        // the picture loader it sets up are process-wide single instances.
        String[][] singles = {{"app.prefs.PreferenceStore", "instance"}, {"app.connection.ConnectionHelper", "instance"},
                {"com.squareup.picasso.Picasso", "singleton"}};
        for (String[] single : singles) {
            Field instance = Class.forName(single[0]).getDeclaredField(single[1]);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server.stop();
        System.clearProperty(ServerUrls.LOCAL_SERVER_PORT);
    }

    @Test
    public void localGameReachesTheGameScreenWithTheChosenPlayers() {
        click(ViewIds.F);
        ((Spinner) activity.findViewById(ViewIds.spinnerFirst)).setSelection(TanksColor.rosso.ordinal());
        ((Spinner) activity.findViewById(ViewIds.spinnerSecond)).setSelection(Maps.europe.ordinal());
        click(ViewIds.mainButton14);
        runUntil(() -> currentFragment() instanceof GameFragment && currentFragment().isResumed());
        Utente player = activity.getCurrentUtente();
        assertEquals(TanksColor.rosso, player.getColore());
        assertEquals(Maps.europe, player.getSessione().getMappa());
        assertTrue(player.getSessione().isComputer());
    }

    /** The ranking is a server request: without the licence it is refused on the client and nothing is sent. */
    @Test
    public void rankingStaysBehindTheRefusedLicence() {
        click(ViewIds.H);
        runUntil(() -> activity.getString(StringIds.license_required).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.getRequestCount("GAME_GET_RANKING"));
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        assertTrue("shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        idle();
    }

    private Fragment currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The main loop runs in steps of 100 ms of app time, with the background threads let through. */
    private static void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
