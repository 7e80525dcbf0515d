package service.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.connection.ConnectionHelper;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.Response;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.UtenteResponse;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.Version;
import com.zallalio.utils.connection.beans.enums.Codes;
import com.zallalio.utils.connection.beans.enums.Type;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import config.GameConfig;
import config.ServerUrls;
import license.LicenseListener;
import server.GameServerStub;

/** The client's network path: GameService over OkHttp to the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class GameServiceTest {

    private GameServerStub server;
    private GameService gameService;
    private int broadcastsSeen;

    /** The helper and Picasso's instance are process-wide singletons: each test's application gets its own. */
    private static void forgetSingletons() throws Exception {
        for (final Class<?> type : new Class<?>[]{ConnectionHelper.class, Picasso.class}) {
            final Field instance = type.getDeclaredField(type == Picasso.class ? "singleton" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = GameServerStub.start(0);
        System.setProperty(ServerUrls.LOCAL_SERVER_PORT, String.valueOf(server.getPort()));
        forgetSingletons();
        gameService = GameService.getInstance(RuntimeEnvironment.getApplication());
        // The licence store is encrypted: the app readies its cipher at start, as UserProfileActivity does.
        GameConfig.getInstance(RuntimeEnvironment.getApplication()).isCipherReady();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(ServerUrls.LOCAL_SERVER_PORT);
        forgetSingletons();
    }

    /** Runs the main looper until the reply to method is broadcast, and claims it as a receiver does. */
    private Serializable reply(final String method) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            while (broadcastsSeen < intents.size()) {
                final Intent intent = intents.get(broadcastsSeen++);
                if (method.equals(intent.getStringExtra("message")))
                    return gameService.removeResponse(intent.getLongExtra("response", 0));
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply to " + method);
    }

    private static Profile profile() {
        final Profile profile = new Profile();
        profile.setUsername("ALICE");
        profile.setPassword("secret");
        return profile;
    }

    private static Utente player(final Profile profile) {
        final Utente utente = new Utente();
        utente.setProfile(profile);
        utente.setColore(TanksColor.rosso);
        utente.setSessione(new Sessione());
        utente.getSessione().setIdSessione("REMOTE-1");
        utente.getSessione().setMappa(Maps.italy);
        utente.getSessione().setComputerNumber(2);
        return utente;
    }

    @Test
    public void remoteProfileRequestStaysBehindTheRefusedLicence() throws Exception {
        // The licence is never granted, so a remote method is not sent at all.
        assertFalse(gameService.verifyProfile(profile()));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount("PROFILE_VERIFY"));
    }

    @Test
    public void localGameIsPlayedInProcessAndItsReplyBroadcast() throws Exception {
        gameService.setType(Type.LOCAL);
        assertTrue(gameService.playVsPc(player(profile())));
        final UtenteResponse joined = (UtenteResponse) reply("GAME_PLAY_VS_PC");
        assertEquals(Codes.SUCCESS, joined.getCode());

        final Response status = gameService.getGameStatus(joined.getUtente(), 0, 0);
        assertEquals("GAME_GET_STATUS", status.getMethod());
        // The human and the two computer players the engine added.
        assertEquals(3, status.getStatoGiocoResponse().getTurnoResponse().getTurni().size());
        assertEquals(0, server.getRequestCount("GAME_PLAY_VS_PC"));
    }

    @Test
    public void versionIsFetched() {
        final int current = gameService.getVersionCode();
        server.setVersion(current, current + 1, Collections.singletonMap("default", "Nuove mappe"));
        final Version version = gameService.getVersion();
        assertTrue(version.isReachable());
        assertTrue(version.isUpdate());
        assertFalse(version.isUpdateNeeded());
        assertTrue(version.getMessage().endsWith("Nuove mappe"));
    }

    @Test
    public void licenceIsRefusedAndReported() throws Exception {
        final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
        final LicenseListener listener = new LicenseListener() {
            @Override
            public void onLicensed(final String signedData, final String signature) {
                outcomes.add(signedData);
            }

            @Override
            public void onError(final int errorCode) {
                outcomes.add(errorCode);
            }
        };
        // Nothing stored: the server's time, then the checker, which refuses.
        gameService.verifyLicense(listener, true);
        assertEquals(1, outcomes.poll(10, TimeUnit.SECONDS));
        assertTrue(Math.abs(gameService.getServerTime() - System.currentTimeMillis()) < 60000);
        assertFalse(gameService.isLicensed());
        // An unavailable server is reported once, as 503.
        server.setAvailable(false);
        gameService.verifyLicense(listener, true);
        assertEquals(503, outcomes.poll(10, TimeUnit.SECONDS));
        assertNull(outcomes.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void noContentWithStatusAndUnavailableAnswerAsServerVersion() {
        final Utente player = player(profile());
        // No licence data: 204 with status-code 401, the shared connection error.
        Response response = gameService.getGameStatus(player, 0, 0);
        assertEquals("SERVER_VERSION", response.getMethod());
        assertEquals(Codes.ERROR, response.getCodeResponse().getCode());

        // A client below the required version: 204 with 403, a reachable server version.
        server.setVersion(gameService.getVersionCode() + 1, gameService.getVersionCode() + 1, Collections.emptyMap());
        response = gameService.getGameStatus(player, 0, 0);
        assertEquals("SERVER_VERSION", response.getMethod());
        assertNull(response.getCodeResponse());
        assertNotNull(response.getWsResponse());

        // Down for maintenance: 503, an unreachable server version.
        server.setAvailable(false);
        response = gameService.getGameStatus(player, 0, 0);
        assertEquals("SERVER_VERSION", response.getMethod());
        assertNull(response.getWsResponse());
    }
}
