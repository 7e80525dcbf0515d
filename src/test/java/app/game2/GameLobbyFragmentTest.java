package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.Spinner;

import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.ids.StringIds;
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

    /** The ranking is a server request: without the licence it is refused on the client and nothing is sent. */
    @Test
    public void rankingStaysBehindTheRefusedLicence() {
        click(ViewIds.H);
        runUntil(() -> activity.getString(StringIds.license_required).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.getRequestCount("GAME_GET_RANKING"));
    }

    /** Login behind the licence: the stored profile is verified by the server and the lobby shows its coins. */
    @Test
    public void storedProfileIsVerifiedAndItsCoinsShown() throws Exception {
        signIn("ALICE");
        runUntil(() -> "100".equals(((TextView) activity.findViewById(ViewIds.textView3)).getText().toString()));
        assertEquals(1, server.getRequestCount("PROFILE_VERIFY"));
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        assertTrue("shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        idle(100);
    }
}
