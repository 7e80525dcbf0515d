package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.risik.service.FcmListenerService;
import com.zallalio.utils.LinearListView;
import com.zallalio.utils.connection.beans.Profile;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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

import app.core.Stringable;
import app.dialog2.ListDialog;
import app.dialog2.MessageDialog;
import app.game.PlayerSlot;
import app.ids.ViewIds;
import app.resources.AppResources;
import config.GameConfig;
import config.ServerUrls;
import launcher.ShadowReceiverContext;
import server.GameServerStub;
import service.game.GameService;
import ui.dialog.ButtonDialogFragment;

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

    /** Sessions another player opened on the server are listed online, and one is joined. */
    @Test
    public void onlineSessionsListedAndJoined() throws Exception {
        signIn("ALICE");
        openByOtherPlayer("ROOM-1", false);
        click(ViewIds.G);
        LinearListView list = activity.findViewById(ViewIds.linearList);
        runUntil(() -> row(list, "ROOM-1") != null);
        row(list, "ROOM-1").performClick();
        idle();
        click(ViewIds.mainButton14);
        runUntil(() -> currentFragment() instanceof GameFragment);
        assertEquals("ROOM-1", activity.getCurrentUtente().getSessione().getIdSessione());
        assertEquals("ALICE", activity.getCurrentUtente().getProfile().getUsername());
    }

    /** The search box filters the ranking the server keeps. */
    @Test
    public void rankingFilteredBySearch() throws Exception {
        register("BOB");
        signIn("ALICE");
        click(ViewIds.H);
        ListView ranking = activity.findViewById(ViewIds.listSecond);
        runUntil(() -> ranking.isShown() && ranking.getAdapter() != null && ranking.getAdapter().getCount() == 2);
        ((TextInputLayout) activity.findViewById(ViewIds.inputLayout2)).getEditText().setText("bo");
        idle();
        assertEquals(1, ranking.getAdapter().getCount());
        assertEquals("BOB", ((PlayerSlot) ranking.getAdapter().getItem(0)).getProfile().getUsername());
    }

    /**
     * An empty message is not sent; a written one reaches the server and the chat page. Another
     * player's message reported hides its writer.
     */
    @Test
    public void lobbyChatSendsAndReports() throws Exception {
        register("ALICE");
        server.getProfile("ALICE").putExtra("chatDisabled", "N");
        register("BOB");
        Messaggio spam = new Messaggio();
        spam.setChat(true);
        spam.setUtente(new Utente());
        spam.getUtente().setProfile(server.getProfile("BOB").clone());
        spam.getUtente().getProfile().setIdAndroid("BOB-DEVICE");
        spam.setCorpoMessaggio("spam");
        Request request = new Request("GAME_ADD_CHAT_MESSAGE_LOBBY", "bob-token");
        request.setMessaggio(spam);
        post(request);
        signIn("ALICE");
        click(ViewIds.G);
        shadowOf(activity).clickMenuItem(ViewIds.c);
        idle();
        click(ViewIds.mainButton13);
        // Only the other player's message has been sent so far.
        assertEquals(1, server.getRequestCount("GAME_ADD_CHAT_MESSAGE_LOBBY"));
        ((TextInputLayout) activity.findViewById(ViewIds.inputLayout1)).getEditText().setText(" hello all ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(ViewIds.mainButton13);
        ListView chat = activity.findViewById(ViewIds.listFirst);
        runUntil(() -> chat.isShown() && chatRow(chat, "hello all") >= 0 && chatRow(chat, "spam") >= 0);
        assertEquals(2, server.getRequestCount("GAME_ADD_CHAT_MESSAGE_LOBBY"));

        chat.getChildAt(chatRow(chat, "spam") - chat.getFirstVisiblePosition()).performLongClick();
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialog && ((MessageDialog) fragment).isShowing2()) {
                find(fragment.getView(), activity.getString(AppResources.o0)).performClick();
            }
        }
        GameConfig config = (GameConfig) ((CustomApplication) activity.getApplication()).getServices().getGameConfig();
        runUntil(() -> config.getHiddenProfiles().size() == 1);
        assertEquals("BOB", config.getHiddenProfiles().get(0).getUsername());
    }

    /** An invitation accepted joins its private room; one rejected is answered to the server. */
    @Test
    public void invitationAcceptedAndRejected() throws Exception {
        signIn("ALICE");
        openByOtherPlayer("PRV-1", true);
        invite("PRV-1");
        runUntil(() -> invitationDialog() != null);
        find(invitationDialog().getView(), activity.getString(AppResources.z)).performClick();
        runUntil(() -> server.getRequestCount("GAME_REJECT_INVITATION") == 1);
        runUntil(() -> invitationDialog() == null);
        invite("PRV-1");
        runUntil(() -> invitationDialog() != null);
        find(invitationDialog().getView(), activity.getString(AppResources.o0)).performClick();
        runUntil(() -> currentFragment() instanceof GameFragment);
        assertEquals("PRV-1", activity.getCurrentUtente().getSessione().getIdSessione());
    }

    /** The reward dialog's free-coins button, once its half hour is past, adds the server's coins to the label. */
    @Test
    public void freeCoinsFromTheRewardDialog() throws Exception {
        signIn("ALICE");
        // A new profile has no reward yet: the wait is counted from the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        click(ViewIds.w);
        View freeCoins = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ButtonDialogFragment) {
                freeCoins = fragment.getView().findViewById(ViewIds.thirdButton);
            }
        }
        final View button = freeCoins;
        runUntil(() -> button.isEnabled());
        button.performClick();
        runUntil(() -> "125".contentEquals(((TextView) activity.findViewById(ViewIds.textView3)).getText()));
        assertEquals(1, server.getRequestCount("GAME_GET_FREE_COINS"));
    }

    /** The push message the other player's invitation sends. */
    private void invite(String sessionId) {
        Utente other = new Utente();
        other.setProfile(new Profile());
        other.getProfile().setUsername("BOB");
        other.setSessione(new Sessione());
        other.getSessione().setIdSessione(sessionId);
        other.getSessione().setMappa(Maps.italy);
        other.getSessione().setPrivata(true);
        Bundle message = new Bundle();
        message.putString("json", "GAME_INVITE_FRIENDS");
        message.putString("jsonMore", Stringable.write(other, new Stringable.Options()));
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(message));
    }

    private ListDialog invitationDialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListDialog && ((ListDialog) fragment).isShowing2()
                    && find(fragment.getView(), "BOB") != null) {
                return (ListDialog) fragment;
            }
        }
        return null;
    }

    /** The position of the chat message with this text, or -1. */
    private static int chatRow(ListView chat, String text) {
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            Object message = chat.getAdapter().getItem(i);
            if (message instanceof Messaggio && text.equals(((Messaggio) message).getCorpoMessaggio())) {
                return i;
            }
        }
        return -1;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void register(String username) throws Exception {
        Request request = new Request("PROFILE_UPDATE", "token");
        Profile profile = new Profile();
        profile.setUsername(username);
        profile.setPassword("secret");
        request.setProfile(profile);
        post(request);
    }

    /** The test's own licence data (as no licence is granted here) and a profile the server keeps, then the lobby anew. */
    private void signIn(String username) throws Exception {
        GameService service = (GameService) ((CustomApplication) activity.getApplication()).getServices().getGameService();
        service.saveCredentials("signed-data", "signature");
        register(username);
        Profile profile = server.getProfile(username).clone();
        profile.setPassword("secret");
        activity.storeProfile(profile);
        activity.showFragment(GameLobbyFragment.newInstance());
        runUntil(() -> currentFragment() instanceof GameLobbyFragment && currentFragment().isResumed()
                && activity.findViewById(ViewIds.G) != null && activity.findViewById(ViewIds.G).isShown());
    }

    /** Another player's client opens a session on the server. */
    private void openByOtherPlayer(String sessionId, boolean privateRoom) throws Exception {
        Utente other = new Utente();
        other.setProfile(new Profile());
        other.getProfile().setUsername("BOB");
        other.getProfile().setIdAndroid("BOB-DEVICE");
        other.setColore(TanksColor.verde);
        other.setSessione(new Sessione());
        other.getSessione().setIdSessione(sessionId);
        other.getSessione().setMappa(Maps.italy);
        other.getSessione().setMinHumanNumber(2);
        other.getSessione().setPrivata(privateRoom);
        Request request = new Request("GAME_PLAY", "bob-token");
        request.setUtente(other);
        post(request);
    }

    private void post(Request request) throws Exception {
        Stringable.Options options = new Stringable.Options().enableSort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/boardgamelite").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("x-app-signature", "signature");
        connection.setRequestProperty("x-app-version-code", "0");
        connection.getOutputStream().write(Stringable.write(request, options).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /** The shown row of the sessions list whose label holds text. */
    private static View row(LinearListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(ViewIds.label);
            if (row.getVisibility() == View.VISIBLE && label.isShown() && label.getText().toString().contains(text)) {
                return label;
            }
        }
        return null;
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
