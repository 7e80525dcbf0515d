package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Response;
import com.zallalio.risik.server.engine.EngineRegistry;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.vending.billing.BillingHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import app.connection.ConnectionHelper;
import app.core.Stringable;
import app.game2.GameLobbyFragment;
import app.ids.ViewIds;
import app.prefs.PreferenceStore;
import config.GameConfig;
import config.ServerUrls;
import server.GameServerStub;
import service.game.GameService;

/** The app as its launcher starts it, up to the lobby, with the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowReceiverContext.class, ShadowThreadSleep.class})
public abstract class StartedApp {

    protected GameServerStub server;
    protected ActivityController<? extends GenericActivity> app;
    protected GenericActivity activity;

    @Before
    public void startServerAndApp() throws Exception {
        // The device has been up a while: the buttons' debounce counts from boot, as the clock does.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        server = GameServerStub.start(0);
        System.setProperty(ServerUrls.LOCAL_SERVER_PORT, String.valueOf(server.getPort()));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        app = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(GenericActivity.class), launcher).setup();
        activity = app.get();
        runUntil(() -> currentFragment() instanceof GameLobbyFragment && currentFragment().isResumed());
    }

    @After
    public void stopServerAndResetSingletons() throws Exception {
        // The activity ends with its test: a lobby left running keeps its poll thread, which would
        // take the next tests' pushed invitations (a process-wide list).
        app.close();
        // No game left for the next start to resume: the engine's sessions and the stored player
        // are process-wide.
        EngineRegistry.getInstance().clearAll();
        GameConfig.getInstance(activity).setPendingUtente(null);
        // Requests already under way end against this server, not the next test's.
        Thread.sleep(300);
        server.stop();
        System.clearProperty(ServerUrls.LOCAL_SERVER_PORT);
        // The next test starts as a fresh install: the settings store (with any licence data a test
        // saved), the server connection, the billing helper (on the application it was made with)
        // and the picture loader are process-wide single instances.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ConnectionHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(BillingHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    protected GameService gameService() {
        return (GameService) ((CustomApplication) activity.getApplication()).getServices().getGameService();
    }

    /** Behind the licence check: the test's own licence data (no licence is granted here). */
    protected void saveCredentials() {
        runUntil(() -> GameConfig.getInstance(activity).getDeviceId() != null);
        gameService().saveCredentials("test-signed-data", "test-signature");
    }

    /**
     * Behind the licence check: the test's own licence data (no licence is granted here), a profile
     * the server keeps, stored as a returning player's, then the login (PROFILE_VERIFY) back to the
     * lobby, set up again once the login's answer is handled (its progress closed, the online game shown).
     */
    protected void signIn(String username) throws Exception {
        saveCredentials();
        register(username, "secret");
        Profile profile = server.getProfile(username).clone();
        profile.setPassword("secret");
        activity.storeProfile(profile);
        assertTrue(activity.checkLogin());
        // The login's progress shows until the answer is handled and the lobby is set up again.
        runUntil(() -> !((Dialog) ReflectionHelpers.getField(activity, "progressDialog")).isShowing()
                && currentFragment() instanceof GameLobbyFragment && currentFragment().isResumed()
                && activity.findViewById(ViewIds.G).isShown());
    }

    /** Another player's client registers a profile with the server stand-in. */
    protected void register(String username, String password) throws Exception {
        Request request = new Request("PROFILE_UPDATE", "other-token");
        request.setProfile(new Profile());
        request.getProfile().setUsername(username);
        request.getProfile().setPassword(password);
        post(request);
    }

    /** The lobby's local game: its screen, the first colour and the map, then Play. */
    protected void startLocalGame() {
        activity.findViewById(ViewIds.F).performClick();
        runUntil(() -> activity.findViewById(ViewIds.mainButton14).isShown());
        ((Spinner) activity.findViewById(ViewIds.spinnerFirst)).setSelection(0);
        activity.findViewById(ViewIds.mainButton14).performClick();
    }

    /** Another player's client sends a request to the server stand-in; its answer. */
    protected Response post(Request request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/boardgamelite").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("x-app-signature", "other-signature");
        connection.setRequestProperty("x-app-version-code", "0");
        connection.getOutputStream().write(Stringable.write(request, GameService.classResolver).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return (Response) Stringable.readWith(Response.class, new String(in.readAllBytes(), StandardCharsets.UTF_8), GameService.classResolver);
        }
    }

    /** The first view at or below this one that matches, depth first; null when none does. */
    protected static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view at or below this one that shows this text. */
    protected static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    protected Fragment currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The main loop runs in steps of 100 ms of app time, with the background threads let through,
     * for up to two minutes of real time: the polling threads and the engine keep real time.
     */
    protected static void runUntil(BooleanSupplier done) {
        long deadline = System.nanoTime() + Duration.ofMinutes(2).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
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
