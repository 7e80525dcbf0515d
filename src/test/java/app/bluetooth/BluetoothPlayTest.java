/*
 * Runs a Bluetooth host and client under Robolectric as two separate application objects in one
 * JVM, each built by phone() after the static singletons are reset, so each phone has its own
 * services. setUp makes the host listen, takes the server socket from its accept thread by
 * reflection, and links the client socket to the accepted host socket with two copier threads, one
 * per direction. The client's notices go to a main-looper handler that queues copies for notice(),
 * while replies to game requests are found by reply() among the recorded broadcast intents. The
 * tests check the version handshake and a join answered by the host's engine, and that stopping
 * the host gives the client exactly one connection-lost notice.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.connection.ConnectionHelper;

import com.squareup.picasso.Picasso;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.R;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.UtenteResponse;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.enums.Codes;
import com.zallalio.utils.connection.beans.enums.Type;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import bluetooth.MdsBluetoothService;
import com.zallalio.risik.server.engine.EngineRegistry;
import config.GameConfig;
import service.game.GameService;

/** Two phones in one process: each its own application, joined by a socket pair the test supplies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class BluetoothPlayTest {

    /**
     * Two distinct addresses, so the client socket and the host's accepted socket name different
     * remote devices.
     */
    private static final String HOST_ADDRESS = "00:11:22:33:44:55";
    private static final String CLIENT_ADDRESS = "66:77:88:99:AA:BB";

    /**
     * Copies of the client's handler messages in arrival order; notice() takes them one at a time.
     */
    private final BlockingQueue<Message> notices = new LinkedBlockingQueue<>();
    private CustomApplication hostPhone, clientPhone;
    private BluetoothService host, client;
    /**
     * How many recorded broadcasts reply() has already examined, so each intent is looked at once
     * across calls.
     */
    private int broadcastsSeen;

    /**
     * Clears the static instance fields, so the next phone or test builds new instances instead of
     * reusing the previous phone's.
     */
    private static void forgetSingletons() {
        ReflectionHelpers.setStaticField(ConnectionHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(BluetoothService.class, "instance", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    /** A phone: the app's own start, with the process's singletons its own. */
    private static CustomApplication phone() throws Exception {
        // Reset first, so the instances looked up during this phone's onCreate are created for
        // this phone.
        forgetSingletons();
        final CustomApplication phone = new CustomApplication();
        // attachBaseContext is protected, so reflection gives this hand-made application the
        // test's base context, as the framework would.
        final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(phone, new ContextWrapper(RuntimeEnvironment.getApplication().getBaseContext()) {
            // Code that reaches the application through any context gets this phone rather than
            // the shared test application.
            @Override
            public Context getApplicationContext() {
                return phone;
            }
        });
        // Runs the app's own start-up, which builds the component each phone's services come from.
        phone.onCreate();
        return phone;
    }

    /** Copies one side's written bytes to the other side's input, as the radio link does; closes it when the writer closes. */
    private static void pipe(final InputStream from, final OutputStream to) {
        final Thread thread = new Thread(() -> {
            try {
                // Copies byte by byte with a flush after each, so nothing waits in a buffer; read
                // returns -1 once the writer closes, which ends the loop.
                for (int b; (b = from.read()) >= 0; to.flush()) {
                    to.write(b);
                }
            } catch (IOException ignored) {
            }
            // Passes the end of stream on, so the other side's reader sees the link close.
            try {
                to.close();
            } catch (IOException ignored) {
            }
        });
        // Daemon, so a copier still blocked in read does not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
    }

    private Message notice() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s: idle runs posted main-looper work such as handler
        // messages, and the sleep lets the socket threads progress.
        for (int i = 0; i < 500 && notices.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Returns null if nothing arrived in time, so the caller's next use of the message fails.
        return notices.poll();
    }

    /**
     * Finds the broadcast whose message extra equals method, then removes the stored response from
     * the client's GameService using the long key in its response extra.
     */
    private UtenteResponse reply(final String method) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // The clock moves, as a device's does: a reply is stored under a key taken from it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // Only intents added since the last look are checked.
            while (broadcastsSeen < intents.size()) {
                final Intent intent = intents.get(broadcastsSeen++);
                if (method.equals(intent.getStringExtra("message")))
                    return (UtenteResponse) clientPhone.getAppComponent().getGameService().removeResponse(intent.getLongExtra("response", 0));
            }
            Thread.sleep(20);
        }
        // About 10 s without a matching broadcast fails the test.
        throw new AssertionError("no reply to " + method);
    }

    @Before
    public void setUp() throws Exception {
        // The granted permission and an enabled adapter let the services use Bluetooth under
        // Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        final BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        GameConfig.getInstance(RuntimeEnvironment.getApplication());
        // EngineRegistry is a process-wide singleton, so sessions left by earlier tests are
        // removed.
        EngineRegistry.getInstance().clearAll();

        // Each service is taken right after its own phone is built, before the next phone() resets
        // the singletons, so host and client hold separate service objects.
        hostPhone = phone();
        host = hostPhone.getAppComponent().getBluetoothService();
        clientPhone = phone();
        client = clientPhone.getAppComponent().getBluetoothService();

        // The host's screen starts a BLUETOOTH game and listens.
        hostPhone.getAppComponent().getGameService().setType(Type.BLUETOOTH);
        host.listen();
        // listen starts the accept thread; its server socket is read by reflection so the test can
        // hand it a connected device.
        final Object accepting = ReflectionHelpers.getField(ReflectionHelpers.getField(host, "serverConnections"), "acceptThread");
        final BluetoothServerSocket serverSocket = ReflectionHelpers.getField(accepting, "serverSocket");

        // The device's side of a connection: the client's socket to the host and the host's accepted one, linked.
        final BluetoothDevice hostDevice = adapter.getRemoteDevice(HOST_ADDRESS);
        // getServiceUuid comes from the concrete MdsBluetoothService type the client service is
        // cast to.
        final BluetoothSocket clientSocket = hostDevice.createRfcommSocketToServiceRecord(((MdsBluetoothService) client).getServiceUuid());
        // Set by reflection, so the client socket names the host device.
        ReflectionHelpers.setField(clientSocket, "mDevice", hostDevice);
        // Gives the server socket an accepted socket for the client's address, which the host's
        // accept thread then receives.
        final BluetoothSocket hostSocket = shadowOf(serverSocket).deviceConnected(adapter.getRemoteDevice(CLIENT_ADDRESS));
        // Each side's output sink feeds the other side's input, one copier thread per direction.
        pipe(shadowOf(clientSocket).getOutputStreamSink(), shadowOf(hostSocket).getInputStreamFeeder());
        pipe(shadowOf(hostSocket).getOutputStreamSink(), shadowOf(clientSocket).getInputStreamFeeder());

        // The client connects before any screen has set its handler.
        clientPhone.getAppComponent().getGameService().setType(Type.BLUETOOTH);
        client.connect(HOST_ADDRESS);
        // The connection completes off the test thread, so this waits up to 5 s (250 × 20 ms).
        for (int i = 0; i < 250 && !client.isConnected(); i++) {
            Thread.sleep(20);
        }
        assertTrue(client.isConnected());
        // The connect notice (what 2) finds no screen: the link stays open all the same.
        Thread.sleep(100);
        assertTrue(clientSocket.isConnected());
        // Set only now; Message.obtain copies each message because the original is recycled once
        // handleMessage returns.
        client.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                notices.add(Message.obtain(message));
            }
        });
    }

    @After
    public void tearDown() {
        // Both services stop and the singletons are cleared, so the next test's phones start from
        // nothing.
        host.stopAll();
        client.stopAll();
        forgetSingletons();
    }

    @Test
    public void clientShakesHandsAndItsGameRequestIsAnsweredByTheHostsEngine() throws Exception {
        // As the lobby does on a connection (what 2): the version request, then the result (what 3).
        client.sendVersionRequest();
        final Message version = notice();
        // The test expects result notice what 3 with the boolean under message set to true.
        assertEquals(3, version.what);
        assertTrue(version.getData().getBoolean("message"));

        final Utente utente = new Utente();
        utente.setProfile(new Profile());
        utente.getProfile().setUsername("BOB");
        utente.getProfile().setIdAndroid("bob-device");
        utente.setColore(TanksColor.rosso);
        // The session id set here is the key the host's engine later holds the session under.
        utente.setSessione(new Sessione());
        utente.getSessione().setIdSessione("BLUETOOTH-ROOM");
        utente.getSessione().setMappa(Maps.italy);
        utente.getSessione().setComputerNumber(1);
        utente.getSessione().setMinHumanNumber(1);
        // play must accept the request; the answer is awaited separately through reply.
        assertTrue(((GameService) clientPhone.getAppComponent().getGameService()).play(utente));

        final UtenteResponse joined = reply("GAME_PLAY");
        assertEquals(Codes.SUCCESS, joined.getCode());
        assertEquals("BLUETOOTH-ROOM", joined.getUtente().getSessione().getIdSessione());
        // The session exists in the process-wide EngineRegistry, which is the host's, since both
        // phones share the JVM.
        assertTrue(EngineRegistry.getInstance().getEnvironment("BLUETOOTH-ROOM") != null);
    }

    @Test
    public void droppedConnectionReachesTheClientsLostNotice() throws Exception {
        // Stopping the host closes its socket, and the copier passes the end of stream to the
        // client.
        host.stopAll();
        final Message lost = notice();
        // what 1 carrying the connectionLost text is the client's lost notice.
        assertEquals(1, lost.what);
        assertEquals(clientPhone.getString(R.string.connectionLost), lost.getData().getString("message"));
        assertTrue(!client.isConnected());
        // One notice: the reader stops with the connection.
        Thread.sleep(200);
        // Running the looper once more lets any second notice arrive before the queue is checked
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notices.isEmpty());
    }
}
