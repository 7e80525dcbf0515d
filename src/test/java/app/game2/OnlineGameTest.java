package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.risik.view.MapView;
import com.zallalio.utils.LinearListView;
import com.zallalio.utils.connection.beans.Profile;

import org.junit.Test;

import app.dialog2.ListDialog;
import app.dialog2.MessageDialog;
import app.game.GameData;
import app.ids.ViewIds;
import app.ui.binding.GameScreenBinding;
import config.GameConfig;
import difficulty.GameEvent;
import launcher.StartedApp;

/** Online games behind the licence, against the server stand-in: its rooms, a new room played with a second player, the game's chat. */
public class OnlineGameTest extends StartedApp {

    /**
     * Rooms two other players opened with none chosen are both listed, under the names the server
     * gave them, and one is joined; its owner's chat message comes through, and a report hides her.
     */
    @Test
    public void roomsOthersOpenedAreListedJoinedAndItsChatReported() throws Exception {
        signIn("ALICE");
        String bobs = open("BOB");
        Utente carol = player("CAROL", open("CAROL"));
        assertNotEquals(bobs, carol.getSessione().getIdSessione());
        activity.findViewById(ViewIds.G).performClick();
        LinearListView list = activity.findViewById(ViewIds.linearList);
        runUntil(() -> row(list, bobs) != null && row(list, carol.getSessione().getIdSessione()) != null);
        row(list, carol.getSessione().getIdSessione()).performClick();
        idle(100);
        // Bob's room, listed above, closes; the chosen room stays chosen.
        Request leave = new Request("GAME_LOGOUT", "bob-token");
        leave.setUtente(player("BOB", bobs));
        post(leave);
        runUntil(() -> row(list, bobs) == null);
        activity.findViewById(ViewIds.mainButton14).performClick();
        GameScreenBinding screen = gameScreen();
        assertEquals(carol.getSessione().getIdSessione(), activity.getUtente().getSessione().getIdSessione());
        runUntil(() -> screen.playerList.getCount() == 2);

        Messaggio message = new Messaggio();
        message.setChat(true);
        message.setUtente(carol);
        message.setCorpoMessaggio("ciao");
        Request chat = new Request("GAME_ADD_CHAT_MESSAGE", "carol-token");
        chat.setMessaggio(message);
        post(chat);
        shadowOf(activity).clickMenuItem(ViewIds.actionChat);
        // The list's footer row and the message.
        runUntil(() -> screen.chatList.getChildCount() == 2);
        screen.chatList.getChildAt(screen.chatList.getItemAtPosition(0) == null ? 1 : 0).performLongClick();
        MessageDialog report = (MessageDialog) getField(currentFragment(), "noticeDialog");
        runUntil(report::isShowing);
        report.getView().findViewById(ViewIds.UNDO_BUTTON).performClick();
        runUntil(() -> GameConfig.getInstance(activity).getHiddenProfiles().contains(carol.getProfile()));
    }

    /**
     * A new game with no room chosen: with too few coins for the map the purchase dialog opens and
     * nothing is sent; with enough, its waiting room opens under a name the server gave. A second
     * player joins, the owner's start deals the territories, and a placement turn is played.
     */
    @Test
    public void newRoomOpensAndIsPlayedWithASecondPlayer() throws Exception {
        signIn("ALICE");
        activity.findViewById(ViewIds.G).performClick();
        Spinner maps = activity.findViewById(ViewIds.spinnerSecond);
        maps.setSelection(Maps.usa.ordinal());
        idle(100);
        activity.findViewById(ViewIds.mainButton14).performClick();
        ListDialog purchase = getField(activity, "purchaseDialog");
        runUntil(purchase::isShowing);
        assertEquals(0, server.getRequestCount("GAME_PLAY"));
        purchase.dismiss();
        maps.setSelection(Maps.italy.ordinal());
        // Past the button's debounce.
        idle(1000);
        activity.findViewById(ViewIds.mainButton14).performClick();
        GameScreenBinding screen = gameScreen();
        String room = activity.getUtente().getSessione().getIdSessione();
        assertFalse(room == null || room.isEmpty());
        runUntil(() -> screen.animator.getDisplayedChild() == 0 && screen.fourthButton.isShown());
        assertFalse(screen.fourthButton.isEnabled());

        Utente bob = player("BOB", room);
        Request join = new Request("GAME_PLAY", "bob-token");
        join.setUtente(bob);
        post(join);
        runUntil(() -> screen.fourthButton.isEnabled());
        screen.fourthButton.performClick();
        GameFragment game = (GameFragment) currentFragment();
        runUntil(() -> getField(game, "gameState") == GameEvent.POSIZIONA_CARRARMATI && screen.animator.getDisplayedChild() == 1);
        assertEquals(1, server.getRequestCount("GAME_DISTRIBUTE_TERRITORIES"));
        // The first turn is drawn by lot: when it is BOB's, his client ends it.
        Request end = new Request("GAME_FINISH_TURN", "bob-token");
        end.setUtente(bob);
        post(end);
        runUntil(() -> (Boolean) getField(game, "turnActive"));
        Country country = null;
        for (Country own : GameData.getCountries()) {
            if (own.getTanksColor() == activity.getUtente().getColore()) {
                country = own;
            }
        }
        int before = country.getTanksNumber();
        while ((Boolean) getField(game, "turnActive")) {
            tap(screen.mapView, country);
            runUntil(() -> !(Boolean) getField(game, "turnActive") || (Integer) getField(game, "pendingFlags") == 0);
        }
        Country placed = country;
        runUntil(() -> placed.getTanksNumber() > before && placed.getReload() == 0);
        assertEquals(1, server.getRequestCount("GAME_ADD_TANKS"));
    }

    /** The game screen opened from the lobby, once its map is loaded. */
    private GameScreenBinding gameScreen() {
        runUntil(() -> currentFragment() instanceof GameFragment && GameData.isLoaded());
        return (GameScreenBinding) getField(currentFragment(), "binding");
    }

    /** Another player's client opens a room on the server, choosing none; the name the server gave it. */
    private String open(String name) throws Exception {
        Request request = new Request("GAME_PLAY", name.toLowerCase() + "-token");
        request.setUtente(player(name, null));
        return post(request).getUtenteResponse().getUtente().getSessione().getIdSessione();
    }

    /** Another player on their own device, in the room named. */
    private static Utente player(String name, String room) {
        Utente player = new Utente();
        player.setProfile(new Profile());
        player.getProfile().setUsername(name);
        player.getProfile().setIdAndroid(name + "-DEVICE");
        player.setColore(TanksColor.verde);
        player.setSessione(new Sessione());
        player.getSessione().setIdSessione(room);
        player.getSessione().setMappa(Maps.italy);
        player.getSessione().setMinHumanNumber(2);
        return player;
    }

    /** The shown row of the online list whose label holds text. */
    private static View row(LinearListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(ViewIds.label);
            if (label.isShown() && label.getText().toString().endsWith(" - " + text)) {
                return label;
            }
        }
        return null;
    }

    /** A tap on the territory's centre, where the map shows it now. */
    private static void tap(MapView map, Country country) {
        float zoom = (Float) getField(map, "zoom");
        RectF bounds = country.getSvgPath().getBounds();
        float x = bounds.centerX() * zoom + (Float) getField(map, "offsetX");
        float y = bounds.centerY() * zoom + (Float) getField(map, "offsetY");
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }
}
