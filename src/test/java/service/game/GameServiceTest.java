/*
 * Tests GameService's network calls against a GameServerStub on a fresh port per test. setUp
 * starts the server and publishes its port before dropping the ConnectionHelper and Picasso
 * singletons and obtaining GameService, so the new instances are made after the port is known.
 * Each test then changes the server's version or availability and checks how GameService turns the
 * answers into Version objects, licence callbacks or Response objects. tearDown undoes the port
 * and singletons, so tests don't depend on run order.
 */
package service.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.picasso.Picasso;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.Response;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.Version;
import com.zallalio.utils.connection.beans.enums.Codes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.connection.ConnectionHelper;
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

    /** The helper and Picasso's instance are process-wide singletons: each test's application gets its own. */
    private static void forgetSingletons() {
        // Nulls the static fields by reflection. Whatever was built for an earlier application is
        // not reused by the next GameService.
        ReflectionHelpers.setStaticField(ConnectionHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    @Before
    public void setUp() throws Exception {
        server = GameServerStub.start(0);
        System.setProperty(ServerUrls.LOCAL_SERVER_PORT, String.valueOf(server.getPort()));
        // Must come after the property is set and before getInstance, otherwise a helper left from
        // a previous test would keep its old application.
        forgetSingletons();
        gameService = GameService.getInstance(RuntimeEnvironment.getApplication());
        // The licence store is encrypted: the app readies its cipher at start, as UserProfileActivity does.
        GameConfig.getInstance(RuntimeEnvironment.getApplication()).isCipherReady();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server first means a request still under way ends against this server
        // rather than the next test's.
        server.stop();
        System.clearProperty(ServerUrls.LOCAL_SERVER_PORT);
        forgetSingletons();
    }

    private static Profile profile() {
        final Profile profile = new Profile();
        profile.setUsername("ALICE");
        profile.setPassword("secret");
        return profile;
    }

    /**
     * Each call builds a new Utente around the given profile, with a colour and a session whose
     * id, map and computer count are all filled in, as getGameStatus is given it below.
     */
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
    public void versionIsFetched() {
        final int current = gameService.getVersionCode();
        // Required version is the client's own and the latest is one above. For example, with code
        // 12, min 12 and latest 13, an update exists but is not needed.
        server.setVersion(current, current + 1, Collections.singletonMap("default", "Nuove mappe"));
        final Version version = gameService.getVersion();
        assertTrue(version.isReachable());
        assertTrue(version.isUpdate());
        assertFalse(version.isUpdateNeeded());
        // endsWith, not equals: the client may put text before the server's message.
        assertTrue(version.getMessage().endsWith("Nuove mappe"));
    }

    @Test
    public void licenceIsRefusedAndReported() throws Exception {
        // Both callbacks feed one queue, so the test can wait, from its own thread, for whichever
        // comes. Error codes arrive as Integers and signed data as Strings.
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
        // poll returns null after 10 s, so a missing callback fails here instead of hanging.
        assertEquals(1, outcomes.poll(10, TimeUnit.SECONDS));
        // Within a minute of the local clock shows the server time was actually fetched and is in
        // milliseconds.
        assertTrue(Math.abs(gameService.getServerTime() - System.currentTimeMillis()) < 60000);
        assertFalse(gameService.isLicensed());
        // An unavailable server is reported once, as 503.
        server.setAvailable(false);
        gameService.verifyLicense(listener, true);
        assertEquals(503, outcomes.poll(10, TimeUnit.SECONDS));
        // A further half second with nothing queued shows the 503 came through once, not repeated.
        assertNull(outcomes.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void noContentWithStatusAndUnavailableAnswerAsServerVersion() {
        // The same player is used for all three calls. Server changes accumulate, so the last call
        // runs with the raised version and the outage both in force.
        final Utente player = player(profile());
        // No licence data: 204 with status-code 401, the shared connection error.
        Response response = gameService.getGameStatus(player, 0, 0);
        assertEquals("SERVER_VERSION", response.getMethod());
        assertEquals(Codes.ERROR, response.getCodeResponse().getCode());

        // A client below the required version: 204 with 403, a reachable server version.
        server.setVersion(gameService.getVersionCode() + 1, gameService.getVersionCode() + 1, Collections.emptyMap());
        response = gameService.getGameStatus(player, 0, 0);
        assertEquals("SERVER_VERSION", response.getMethod());
        // A version answer without a code response marks the 403 case, unlike the 401 case above,
        // which carries Codes.ERROR.
        assertNull(response.getCodeResponse());
        assertNotNull(response.getWsResponse());

        // Down for maintenance: 503, an unreachable server version.
        server.setAvailable(false);
        response = gameService.getGameStatus(player, 0, 0);
        assertEquals("SERVER_VERSION", response.getMethod());
        // No ws response is what tells the unreachable case apart from the 403 one.
        assertNull(response.getWsResponse());
    }
}
