/*
 * Drives the lobby as a user would, through clicks, spinner choices, typed text and pushed
 * messages, then checks both the screen and the per-method request counts the loopback server
 * keeps. Tests that need an account sign in or register through inherited helpers, and they wait
 * for asynchronous replies with runUntil instead of fixed sleeps. The private helpers click only
 * views that are shown, locate list rows and dialogs by the text they display, and build the
 * inviting player and the push payload that carries him.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.risik.service.FcmListenerService;
import com.zallalio.utils.connection.beans.Profile;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.core.Stringable;
import app.dialog2.MessageDialog;
import app.game.PlayerSlot;
import app.ids.ViewIds;
import app.resources.AppResources;
import config.GameConfig;
import launcher.StartedApp;
import service.game.GameService;
import ui.dialog.ButtonDialogFragment;

/** The lobby's jobs as a user reaches them, with the server stand-in on loopback. */
public class GameLobbyFragmentTest extends StartedApp {

    @Test
    public void localGameReachesTheGameScreenWithTheChosenPlayers() {
        // The spinners below are set by ordinal, so the test relies on their entries following the
        // declaration order of TanksColor and Maps.
        click(ViewIds.F);
        ((Spinner) activity.findViewById(ViewIds.spinnerFirst)).setSelection(TanksColor.rosso.ordinal());
        ((Spinner) activity.findViewById(ViewIds.spinnerSecond)).setSelection(Maps.europe.ordinal());
        click(ViewIds.mainButton14);
        // Waiting for the fragment to be resumed, not just present, ensures the player and session
        // read below are already set.
        runUntil(() -> currentFragment() instanceof GameFragment && currentFragment().isResumed());
        Utente player = activity.getCurrentUtente();
        assertEquals(TanksColor.rosso, player.getColore());
        assertEquals(Maps.europe, player.getSessione().getMappa());
        assertTrue(player.getSessione().isComputer());
        // A game against the computer is set up locally: reaching the game screen sends no
        // GAME_PLAY_VS_PC request.
        assertEquals(0, server.getRequestCount("GAME_PLAY_VS_PC"));
    }

    /** Login behind the licence: the stored profile is verified by the server and the lobby shows its coins. */
    @Test
    public void storedProfileIsVerifiedAndItsCoinsShown() throws Exception {
        signIn("ALICE");
        // The lobby fills this field only after the server's reply, hence the wait; 100 is the
        // coin count the server gives the signed-in profile.
        runUntil(() -> "100".equals(((TextView) activity.findViewById(ViewIds.textView3)).getText().toString()));
        assertEquals(1, server.getRequestCount("PROFILE_VERIFY"));
    }

    /**
     * The ranking lists the players the server keeps; the search box narrows it, the weekly filter
     * shows the week's list, narrowed by the same text, and the player's own row below third place.
     */
    @Test
    public void rankingShowsTheServersPlayersNarrowedBySearchAndWeek() throws Exception {
        // Three registered players plus the one who signs in make the four rows the ranking waits
        // for.
        for (String name : new String[] {"BOB", "CAROL", "ROBERTA"}) {
            register(name, "pw");
        }
        signIn("DAVE");
        click(ViewIds.H);
        ListView list = activity.findViewById(ViewIds.listSecond);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        ((TextInputLayout) activity.findViewById(ViewIds.inputLayout2)).getEditText().setText("ob");
        // "ob" keeps BOB and ROBERTA but drops CAROL and DAVE, so the search matches a substring
        // regardless of case.
        assertEquals(List.of("BOB", "ROBERTA"), names(list));
        // Past the buttons' debounce, the week's list is drawn at once from the same answer.
        idle(500);
        // Kept so that the assertion below can prove the weekly filter installs a different
        // adapter instead of refiltering the same one.
        ListAdapter global = list.getAdapter();
        activity.findViewById(ViewIds.N).performClick();
        assertNotSame(global, list.getAdapter());
        assertEquals(List.of("BOB", "ROBERTA"), names(list));
        assertEquals(List.of("DAVE"), names(activity.findViewById(ViewIds.listThird)));
    }

    /**
     * Each item must be a PlayerSlot; any other item in the list would end the test with a
     * ClassCastException.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((PlayerSlot) list.getAdapter().getItem(i)).getProfile().getUsername());
        }
        return names;
    }

    /** A private room: the friend chosen in GameInviteFragment is invited, and the room opens. */
    @Test
    public void privateRoomOpensWithTheChosenFriendInvited() throws Exception {
        // The friend is starred before sign-in so that the invite page lists him as a choice.
        GameConfig.getInstance(activity).setStarredProfiles(new ArrayList<>(List.of(profile("BOB"))));
        signIn("ALICE");
        click(ViewIds.E);
        // The lobby's buttons share one listener, which lets a click through half a second after the last.
        idle(500);
        click(ViewIds.x);
        runUntil(() -> currentFragment() instanceof GameInviteFragment && currentFragment().isResumed());
        View invite = currentFragment().getView().findViewById(ViewIds.inviteButton);
        // Inviting stays disabled while no friend is checked.
        assertFalse(invite.isEnabled());
        ((CompoundButton) row(currentFragment().getView().findViewById(ViewIds.list), "BOB").findViewById(ViewIds.check_box)).setChecked(true);
        invite.performClick();
        runUntil(() -> currentFragment() instanceof GameFragment);
        assertEquals(1, server.getRequestCount("GAME_INVITE_FRIENDS"));
        // The chosen usernames are recorded on the player's profile as a list extra under
        // "invites".
        assertEquals(List.of("BOB"), activity.getCurrentUtente().getProfile().getExtra(List.class, "invites"));
        assertTrue(activity.getCurrentUtente().getSessione().isPrivata());
        // Private sessions are recognised by their "PRV-" id prefix.
        assertTrue(activity.getCurrentUtente().getSessione().getIdSessione().startsWith("PRV-"));
    }

    /** An invitation pushed to this device is rejected; another is accepted into the room its sender opened. */
    @Test
    public void pushedInvitationIsRejectedAndAnotherAcceptedIntoItsRoom() throws Exception {
        signIn("ALICE");
        pushInvitation(inviter("PRV-BOB1"));
        runUntil(() -> dialogWith("BOB") != null);
        find(dialogWith("BOB").getView(), activity.getString(AppResources.z)).performClick();
        // Both conditions are awaited: the reject request reaching the server and the dialog
        // closing.
        runUntil(() -> server.getRequestCount("GAME_REJECT_INVITATION") == 1 && dialogWith("BOB") == null);
        Request request = new Request("GAME_PLAY", "bob-token");
        request.setUtente(inviter("PRV-BOB2"));
        // The inviter's GAME_PLAY is posted before the push, so the room named in the invitation
        // already exists on the server when it is accepted.
        post(request);
        pushInvitation(request.getUtente());
        runUntil(() -> dialogWith("BOB") != null);
        find(dialogWith("BOB").getView(), activity.getString(AppResources.o0)).performClick();
        runUntil(() -> currentFragment() instanceof GameFragment);
        assertEquals("PRV-BOB2", activity.getCurrentUtente().getSessione().getIdSessione());
        assertEquals("BOB", activity.getCurrentUtente().getSessione().getProprietario());
        // Still one: accepting the second invitation sends no further reject.
        assertEquals(1, server.getRequestCount("GAME_REJECT_INVITATION"));
    }

    /**
     * Lobby chat: another player's message shows; an empty message is not sent, a written one is;
     * reporting the other player's message hides its writer.
     */
    @Test
    public void lobbyChatSendsWrittenMessagesAndReportingHidesTheWriter() throws Exception {
        signIn("ALICE");
        Request request = new Request("GAME_ADD_CHAT_MESSAGE_LOBBY", "bob-token");
        request.setMessaggio(new Messaggio());
        request.getMessaggio().setChat(true);
        request.getMessaggio().setUtente(new Utente());
        request.getMessaggio().getUtente().setProfile(profile("BOB"));
        request.getMessaggio().setCorpoMessaggio("hi from bob");
        post(request);
        click(ViewIds.G);
        shadowOf(activity).clickMenuItem(ViewIds.c);
        ListView chat = activity.findViewById(ViewIds.listFirst);
        runUntil(() -> bodies(chat).equals(List.of("hi from bob")));
        // With the input still empty this click sends nothing, which the count of two asserted
        // below confirms.
        click(ViewIds.mainButton13);
        // Past the send button's half-second debounce.
        idle(500);
        ((TextInputLayout) activity.findViewById(ViewIds.inputLayout1)).getEditText().setText(" hello all ");
        click(ViewIds.mainButton13);
        // The typed text had surrounding spaces, so the message is trimmed before it is sent.
        runUntil(() -> bodies(chat).equals(List.of("hi from bob", "hello all")));
        // The list's footer stays below the messages.
        assertNull(chat.getAdapter().getItem(chat.getAdapter().getCount() - 1));
        // Two requests: the other player's message posted above and the one written here; the
        // empty send added none.
        assertEquals(2, server.getRequestCount("GAME_ADD_CHAT_MESSAGE_LOBBY"));

        row(chat, "hi from bob").performLongClick();
        idle(100);
        find(dialogWith(activity.getString(AppResources.O, "BOB")).getView(), activity.getString(AppResources.o0)).performClick();
        // A fresh profile carrying only the username must be found, so this check depends on how
        // Profile defines equality.
        runUntil(() -> GameConfig.getInstance(activity).getHiddenProfiles().contains(profile("BOB")));
    }

    /** Free coins: once the reward dialog's wait has passed, the coins asked for (GAME_GET_FREE_COINS) are shown. */
    @Test
    public void freeCoinsOnceTheRewardDialogsWaitHasPassed() throws Exception {
        signIn("ALICE");
        click(ViewIds.w);
        // Stays null when no ButtonDialogFragment is showing, and the next assertion then fails
        // with a NullPointerException.
        View ask = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ButtonDialogFragment && ((ButtonDialogFragment) fragment).isShowing()) {
                ask = fragment.getView().findViewById(ViewIds.thirdButton);
            }
        }
        assertFalse(ask.isEnabled());
        // Advances the clock by thirty minutes, the wait after which the ask button is expected to
        // enable.
        idle(30 * 60_000);
        runUntil(ask::isEnabled);
        ask.performClick();
        // Coins go from the 100 shown at sign-in to 125, so the free coins add 25.
        runUntil(() -> "125".equals(((TextView) activity.findViewById(ViewIds.textView3)).getText().toString()));
        assertEquals(1, server.getRequestCount("GAME_GET_FREE_COINS"));
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        // The resource entry name goes into the failure message so a hidden view is reported by
        // name.
        assertTrue("shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        // Lets posted work run briefly, though not long enough to pass the half-second debounce
        // the tests wait out separately.
        idle(100);
    }

    /**
     * Only the username is set, which is all the tests compare profiles by.
     */
    private static Profile profile(String username) {
        Profile profile = new Profile();
        profile.setUsername(username);
        return profile;
    }

    /** The other player, BOB, in a private room of his. */
    private static Utente inviter(String sessionId) {
        Utente other = new Utente();
        other.setProfile(profile("BOB"));
        other.getProfile().setIdAndroid("BOB-DEVICE");
        other.setColore(TanksColor.verde);
        other.setSessione(new Sessione());
        other.getSessione().setIdSessione(sessionId);
        other.getSessione().setMappa(Maps.italy);
        other.getSessione().setMinHumanNumber(2);
        // The session is private and needs at least two humans, matching a room opened for invited
        // friends.
        other.getSessione().setPrivata(true);
        return other;
    }

    /** The push message the other player's invitation sends to this device. */
    private void pushInvitation(Utente other) {
        Bundle message = new Bundle();
        // The payload names the method under "json" and carries the serialized inviter under
        // "jsonMore", written with the resolver GameService uses to read it.
        message.putString("json", "GAME_INVITE_FRIENDS");
        message.putString("jsonMore", Stringable.write(other, GameService.classResolver));
        // The message is delivered straight to a service instance created for the test, without
        // any network push.
        Robolectric.setupService(FcmListenerService.class).onMessageReceived(new RemoteMessage(message));
    }

    /** The shown dialog that holds this text. */
    private MessageDialog dialogWith(String text) {
        // Returns the first showing MessageDialog whose view contains the text, or null, which the
        // tests use to see that a dialog has closed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialog && ((MessageDialog) fragment).isShowing()
                    && find(fragment.getView(), text) != null) {
                return (MessageDialog) fragment;
            }
        }
        return null;
    }

    private static List<String> bodies(ListView chat) {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            Messaggio message = (Messaggio) chat.getAdapter().getItem(i);
            // Null items are skipped, which leaves the list's footer out of the bodies compared.
            if (message != null) {
                bodies.add(message.getCorpoMessaggio());
            }
        }
        return bodies;
    }

    /** The list's row that shows this text. */
    private static View row(View list, String text) {
        View row = find(list, text);
        // Climbs from the view that holds the text to the list's direct child, the row that
        // accepts long clicks and holds the check box.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
