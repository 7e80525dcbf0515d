/*
 * Plays a local tournament game until the player's turn, leaves it, and then reopens the saved
 * game through the lobby's saved-games dialog. The tournament flag is written by reflection first,
 * because the Leave item shows only with it. The second startLocalGame finds the save and shows
 * the lobby's engineDialog instead of a new game. Through that dialog the test checks the layout
 * order and the placeholders, declines a delete, and opens the save, which must bring back the
 * same session id.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.dialog2.ListDialog;
import app.dialog2.MessageDialog;
import app.game.GameData;
import app.ids.ViewIds;
import app.prefs.PrefKey;
import app.prefs.PreferenceStore;
import app.resources.AppResources;
import app.ui.binding.GameScreenBinding;
import config.GameConfig;
import launcher.StartedApp;

/** A local tournament game left with Leave is saved; the lobby lists it, deletes it only when asked, and resumes it. */
public class SavedLocalGameTest extends StartedApp {

    @Test
    public void leftGameIsListedAskedBeforeDeleteAndResumed() {
        // Nothing in the app writes the tournament setting, which shows the Leave item.
        ReflectionHelpers.callInstanceMethod(PreferenceStore.class, GameConfig.getInstance(activity), "setValue",
                ClassParameter.from(PrefKey.class, new PrefKey("TORNEO")), ClassParameter.from(Object.class, true));
        startLocalGame();
        runUntil(() -> currentFragment() instanceof GameFragment && GameData.isLoaded());
        GameFragment game = (GameFragment) currentFragment();
        // Leave is offered only during the player's own turn on the map, so the test waits for
        // turnActive and for the animator showing child 1.
        runUntil(() -> (Boolean) getField(game, "turnActive")
                && ((GameScreenBinding) getField(game, "binding")).animator.getDisplayedChild() == 1);
        // The session id is kept so the resumed game can be matched to the one left.
        String id = activity.getUtente().getSessione().getIdSessione();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(ViewIds.actionLeave).isVisible());
        game.onOptionsItemSelected(new RoboMenuItem(ViewIds.actionLeave));
        runUntil(() -> currentFragment() instanceof GameLobbyFragment && currentFragment().isResumed());

        // With a save present, the same start opens the saved-games dialog instead of a game.
        startLocalGame();
        GameLobbyFragment lobby = (GameLobbyFragment) currentFragment();
        ListDialog saved = (ListDialog) getField(lobby, "engineDialog");
        runUntil(() -> saved.isShowing() && saved.getView().findViewById(ViewIds.firstButton) != null);
        View dialog = saved.getView();
        ListView list = (ListView) find(dialog, v -> v instanceof ListView);
        // Exactly one row, the game just left.
        assertEquals(1, list.getAdapter().getCount());
        // The list lies below the icon and the subtitle, the buttons below the list.
        View icon = dialog.findViewById(ViewIds.RIGHT_PANEL);
        // Positions are compared in window coordinates through top, since the views sit in
        // different parents.
        assertTrue(top(list) >= top(icon) + icon.getHeight());
        assertTrue(top(dialog.findViewById(ViewIds.LEFT_PANEL)) >= top(list) + list.getHeight());
        // Open and delete each show their placeholder.
        assertTrue(((ImageButton) dialog.findViewById(ViewIds.firstButton)).getDrawable().getIntrinsicWidth() > 0);
        assertTrue(((ImageButton) dialog.findViewById(ViewIds.secondButton)).getDrawable().getIntrinsicWidth() > 0);

        // The second button asks before deleting, and the dialog asking names the AppResources.m
        // text.
        dialog.findViewById(ViewIds.secondButton).performClick();
        MessageDialog ask = (MessageDialog) getField(lobby, "waitDialog");
        runUntil(ask::isShowing);
        assertTrue(find(ask.getView(), activity.getString(AppResources.m)) != null);
        // CLEAR_BUTTON declines, so the dialog closes and the row count stays at one.
        ask.getView().findViewById(ViewIds.CLEAR_BUTTON).performClick();
        runUntil(() -> !ask.isShowing());
        assertEquals(1, list.getAdapter().getCount());

        // The row's two buttons share one listener, which drops a second tap within 500 ms.
        idle(600);
        dialog.findViewById(ViewIds.firstButton).performClick();
        runUntil(() -> currentFragment() instanceof GameFragment && GameData.isLoaded());
        // The resumed game carries the session id of the game that was left.
        assertEquals(id, activity.getUtente().getSessione().getIdSessione());
    }

    /**
     * The y coordinate of the view's top edge in the window, which getLocationInWindow writes into
     * the second slot.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
