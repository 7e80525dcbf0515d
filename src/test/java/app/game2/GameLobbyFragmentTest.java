package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.squareup.picasso.Picasso;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.connection.ConnectionHelper;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.prefs.PreferenceStore;
import launcher.StartedApp;

/** The lobby's jobs as a user reaches them, with the server stand-in on loopback. */
public class GameLobbyFragmentTest extends StartedApp {

    @After
    public void destroyAppAndResetSingletons() throws Exception {
        app.pause().stop().destroy();
        // Requests already under way end against this server, not the next test's.
        Thread.sleep(300);
        // The next test starts as a fresh install: the settings store, the server connection and
        // the picture loader it sets up are process-wide single instances.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ConnectionHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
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

    private void click(int id) {
        View view = activity.findViewById(id);
        assertTrue("shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        idle(100);
    }
}
