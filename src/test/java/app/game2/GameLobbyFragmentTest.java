package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.utils.connection.beans.Profile;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import app.game.PlayerSlot;
import app.ids.ViewIds;
import launcher.StartedApp;

/** The lobby's jobs as a user reaches them, with the server stand-in on loopback. */
public class GameLobbyFragmentTest extends StartedApp {

    @After
    public void destroyApp() {
        app.pause().stop().destroy();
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
        assertEquals(0, server.getRequestCount("GAME_PLAY_VS_PC"));
    }

    /** Login behind the licence: the stored profile is verified by the server and the lobby shows its coins. */
    @Test
    public void storedProfileIsVerifiedAndItsCoinsShown() throws Exception {
        signIn("ALICE");
        runUntil(() -> "100".equals(((TextView) activity.findViewById(ViewIds.textView3)).getText().toString()));
        assertEquals(1, server.getRequestCount("PROFILE_VERIFY"));
    }

    /**
     * The ranking lists the players the server keeps; the search box narrows it, the weekly filter
     * shows the week's list, narrowed by the same text, and the player's own row below third place.
     */
    @Test
    public void rankingShowsTheServersPlayersNarrowedBySearchAndWeek() throws Exception {
        for (String name : new String[] {"BOB", "CAROL", "ROBERTA"}) {
            Profile other = new Profile();
            other.setUsername(name);
            other.setPassword("pw");
            Request request = new Request("PROFILE_UPDATE", "other-token");
            request.setProfile(other);
            post(request);
        }
        signIn("DAVE");
        click(ViewIds.H);
        ListView list = activity.findViewById(ViewIds.listSecond);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        ((TextInputLayout) activity.findViewById(ViewIds.inputLayout2)).getEditText().setText("ob");
        assertEquals(List.of("BOB", "ROBERTA"), names(list));
        // Past the buttons' debounce, the week's list is drawn at once from the same answer.
        idle(500);
        ListAdapter global = list.getAdapter();
        activity.findViewById(ViewIds.N).performClick();
        assertNotSame(global, list.getAdapter());
        assertEquals(List.of("BOB", "ROBERTA"), names(list));
        assertEquals(List.of("DAVE"), names(activity.findViewById(ViewIds.listThird)));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((PlayerSlot) list.getAdapter().getItem(i)).getProfile().getUsername());
        }
        return names;
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        assertTrue("shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        idle(100);
    }
}
