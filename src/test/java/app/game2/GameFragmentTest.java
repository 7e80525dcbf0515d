package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zallalio.risik.connection.beans.CampoBattaglia;
import com.zallalio.risik.connection.beans.Card;
import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.enums.CardType;
import com.zallalio.risik.server.engine.EngineRegistry;
import com.zallalio.risik.server.engine.ManagerBattaglia;
import com.zallalio.risik.view.CardView;
import com.zallalio.risik.view.MapView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.MessageDialog;
import app.game.GameData;
import app.game.PlayerSelection;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.ui.binding.GameScreenBinding;
import difficulty.GameEvent;
import launcher.StartedApp;

/** A local game against the computer, started from the lobby and played on the game screen. */
public class GameFragmentTest extends StartedApp {

    private GameFragment game;
    private GameScreenBinding screen;

    @Before
    public void startLocalGameFromTheLobby() {
        startLocalGame();
        runUntil(() -> currentFragment() instanceof GameFragment && GameData.isLoaded());
        game = (GameFragment) currentFragment();
        screen = (GameScreenBinding) getField(game, "binding");
        runUntil(() -> myTurn() && screen.animator.getDisplayedChild() == 1);
    }

    /** Placing: a tap adds a tank to an own territory, a long tap takes one back, a full round is sent and counted. */
    @Test
    public void tapsPlaceTanksAndALongTapRemovesOne() {
        assertEquals(GameEvent.POSIZIONA_CARRARMATI, getField(game, "gameState"));
        Country country = mine().get(0);
        int before = country.getTanksNumber();
        tap(country, false);
        // A long tap with the wheel on 2 takes back nothing from a territory holding none.
        int bonus = ((CampoBattaglia) getField(game, "battlefield")).getCarrarmatiBonus();
        screen.tankWheel.setCurrentItem(1);
        tap(mine().get(1), true);
        assertEquals(activity.getString(StringIds.tanksLeft, bonus - 1), getField(screen.mapView, "statusBarText"));
        screen.tankWheel.setCurrentItem(0);
        tap(country, false);
        assertEquals(2, country.getReload());
        tap(country, true);
        assertEquals(1, country.getReload());
        assertEquals(before, country.getTanksNumber());
        int[] placed = {1};
        while (country.getReload() > 0 && myTurn()) {
            tap(country, false);
            placed[0]++;
            runUntil(() -> !myTurn() || country.getReload() == 0 || !isLocked());
        }
        runUntil(() -> country.getTanksNumber() == before + placed[0]);
        assertEquals(0, country.getReload());
    }

    /**
     * Playing: an attack between two tapped neighbours costs the two sides as many tanks as the dice
     * compared; tapping a territory that is no neighbour only drops the selection. Ending the turn
     * replays the computers' turns, and the turn comes back.
     */
    @Test
    public void attackThenEndTurnAndTheComputersPlay() {
        while (getField(game, "gameState") != GameEvent.GIOCO_INIZIATO) {
            placeRound();
        }
        runUntil(() -> myTurn() && !isLocked());
        // Any bonus tanks at once, with the wheel turned to its last value, on a frontier territory.
        Country attacker = null;
        Country defender = null;
        for (Country own : mine()) {
            for (Country other : GameData.getCountries()) {
                if (other.getTanksColor() != own.getTanksColor() && own.getRegion().isNeighbor(other.getRegion())
                        && (attacker == null || own.getTanksNumber() > attacker.getTanksNumber())) {
                    attacker = own;
                    defender = other;
                }
            }
        }
        int tanks = attacker.getTanksNumber() + ((CampoBattaglia) getField(game, "battlefield")).getCarrarmatiBonus();
        final Country from = attacker;
        if (tanks > attacker.getTanksNumber()) {
            tap(attacker, false);
            screen.tankWheel.setCurrentItem(Integer.MAX_VALUE);
            tap(attacker, false);
            runUntil(() -> from.getTanksNumber() == tanks && !isLocked());
        }

        Country faraway = null;
        for (Country other : GameData.getCountries()) {
            if (other.getTanksColor() != attacker.getTanksColor() && !attacker.getRegion().isNeighbor(other.getRegion())) {
                faraway = other;
            }
        }
        tap(attacker, false);
        tap(faraway, false);
        assertEquals(View.GONE, screen.mainLayout.getVisibility());

        tap(attacker, false);
        tap(defender, false);
        assertEquals(View.VISIBLE, screen.mainLayout.getVisibility());
        int dice = Math.min(3, attacker.getTanksNumber() - 1);
        int defence = Math.min(3, defender.getTanksNumber());
        int sum = attacker.getTanksNumber() + defender.getTanksNumber();
        screen.fireButton.performClick();
        final Country to = defender;
        runUntil(() -> from.getTanksNumber() + to.getTanksNumber() < sum || to.getTanksColor() == from.getTanksColor());
        if (to.getTanksColor() != from.getTanksColor()) {
            assertEquals(sum - Math.min(dice, defence), attacker.getTanksNumber() + defender.getTanksNumber());
        }

        // The computers' moves come back as log rows under their names and as movements the map replays.
        boolean[] replayed = {false};
        for (int round = 0; round < 4 && !(replayed[0] && computerLogged()); round++) {
            shadowOf(activity).clickMenuItem(ViewIds.actionEndTurn);
            runUntil(() -> !myTurn());
            runUntil(() -> {
                replayed[0] |= screen.mapView.hasQueuedMovements();
                return myTurn();
            });
        }
        assertTrue(replayed[0]);
        assertTrue(computerLogged());
    }

    /** The chat page sends a message, which comes back into the list and empties the input. */
    @Test
    public void chatPageSendsAMessage() {
        shadowOf(activity).clickMenuItem(ViewIds.actionChat);
        assertEquals(5, screen.animator.getDisplayedChild());
        screen.inputLayout.getEditText().setText("ciao");
        screen.secondButton.performClick();
        runUntil(() -> screen.chatList.getAdapter().getCount() > 0 && screen.inputLayout.getEditText().length() == 0);
    }

    /**
     * The menu's pages: objective, log and dice statistics, with help as a hint. Exit in a running
     * game asks first; its Yes closes the session and returns to the lobby.
     */
    @Test
    public void menuShowsThePagesAndExitAsksFirst() {
        int[][] pages = {{ViewIds.actionObjective, 2}, {ViewIds.actionStats, 4}, {ViewIds.actionRanking, 6}};
        for (int[] page : pages) {
            game.onOptionsItemSelected(new RoboMenuItem(page[0]));
            runUntil(() -> screen.animator.getDisplayedChild() == page[1]);
        }
        game.onOptionsItemSelected(new RoboMenuItem(ViewIds.actionHelp));
        assertEquals(activity.getString(StringIds.helpText), ShadowToast.getTextOfLatestToast());
        game.onOptionsItemSelected(new RoboMenuItem(ViewIds.actionExit));
        assertTrue(currentFragment() instanceof GameFragment);
        MessageDialog confirm = (MessageDialog) getField(game, "confirmDialog");
        assertTrue(confirm.isShowing());
        confirm.getView().findViewById(ViewIds.UNDO_BUTTON).performClick();
        runUntil(() -> currentFragment() instanceof GameLobbyFragment && activity.getUtente().getSessione() == null);
    }

    /** Once the engine names the player winner, the screen says so, shows the final ranking, and exit no longer asks. */
    @Test
    public void winnerSeesTheFinalRankingAndLeavesUnasked() {
        EngineRegistry.getInstance().findEnvironment(activity.getUtente().getSessione()).getManagerBattaglia()
                .findBattleByUtente(activity.getUtente()).setVincitore(true);
        runUntil(() -> getField(game, "gameState") == GameEvent.GIOCO_TERMINATO);
        assertEquals(true, getField(game, "won"));
        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ListDialog") != null);
        game.onOptionsItemSelected(new RoboMenuItem(ViewIds.actionExit));
        runUntil(() -> currentFragment() instanceof GameLobbyFragment);
    }

    /**
     * Cards: with three cannons dealt from the deck, the cards page offers the trade, which the
     * engine refuses until the player's first turn has ended, then turns into bonus tanks, taking
     * the cards back.
     */
    @Test
    public void threeCardsTradeForBonusTanksAfterTheFirstTurn() {
        ManagerBattaglia battles = EngineRegistry.getInstance().findEnvironment(activity.getUtente().getSessione()).getManagerBattaglia();
        CampoBattaglia hand = battles.findBattleByUtente(activity.getUtente());
        List<Card> deck = (List<Card>) getField(battles, "cardsList");
        for (Card card : new ArrayList<>(deck)) {
            if (card.getCardType() == CardType.cannone && hand.getCards().size() < 3 && deck.remove(card)) {
                hand.getCards().add(card);
            }
        }
        while (getField(game, "gameState") != GameEvent.GIOCO_INIZIATO) {
            placeRound();
        }
        runUntil(() -> myTurn() && !isLocked());
        tradeThreeCards();
        assertEquals(3, hand.getCards().size());

        // The engine counts a player's turns as they end.
        while (EngineRegistry.getInstance().findEnvironment(activity.getUtente().getSessione()).getTurnManager().getTurnNumber() <= 1) {
            shadowOf(activity).clickMenuItem(ViewIds.actionEndTurn);
            runUntil(() -> !myTurn());
            runUntil(() -> myTurn() && !isLocked());
        }
        int bonus = hand.getCarrarmatiBonus();
        tradeThreeCards();
        assertEquals(0, hand.getCards().size());
        assertTrue(hand.getCarrarmatiBonus() > bonus);
    }

    /**
     * Back leaves a running game for the lobby, which replays it at once: the player is back in the
     * same session, on the board as it was, with the turn still theirs.
     */
    @Test
    public void backThenTheLobbyResumesTheSameGame() {
        placeRound();
        runUntil(() -> myTurn() && !isLocked());
        String id = activity.getUtente().getSessione().getIdSessione();
        List<String> board = board(EngineRegistry.getInstance().findEnvironment(activity.getUtente().getSessione()).getManagerBattaglia().getAllCountries());
        activity.onBackPressed();
        runUntil(() -> currentFragment() instanceof GameFragment && currentFragment() != game);
        game = (GameFragment) currentFragment();
        screen = (GameScreenBinding) getField(game, "binding");
        runUntil(() -> myTurn() && screen.animator.getDisplayedChild() == 1);
        assertEquals(id, activity.getUtente().getSessione().getIdSessione());
        runUntil(() -> board.equals(board(GameData.getCountries())));
    }

    /** Pausing and resuming the game screen logs no move a second time. */
    @Test
    public void pauseAndResumeLogNoMoveAgain() {
        placeRound();
        runUntil(() -> myTurn() && !isLocked() && screen.logList.getAdapter().getCount() > 0);
        idle(2000);
        int rows = screen.logList.getAdapter().getCount();
        app.pause().resume();
        idle(3000);
        assertEquals(rows, screen.logList.getAdapter().getCount());
    }

    /** Each territory with its owner's colour and its tanks. */
    private static List<String> board(Collection<Country> countries) {
        List<String> board = new ArrayList<>();
        for (Country country : countries) {
            board.add(country.getRegion() + " " + country.getTanksColor() + " " + country.getTanksNumber());
        }
        Collections.sort(board);
        return board;
    }

    /** Opens the cards page, taps the first three cards as the page draws them, and confirms the trade it offers. */
    private void tradeThreeCards() {
        game.onOptionsItemSelected(new RoboMenuItem(ViewIds.actionCards));
        CardView cards = screen.cardView;
        runUntil(() -> screen.animator.getDisplayedChild() == 3 && (Boolean) getField(cards, "ready"));
        cards.draw(new Canvas(Bitmap.createBitmap(cards.getWidth(), cards.getHeight(), Bitmap.Config.ARGB_8888)));
        float width = (Float) getField(cards, "cellWidth");
        float height = (Float) getField(cards, "cellHeight");
        int columns = (Integer) getField(cards, "columnCount");
        // A drag that the parent cancels leaves the taps below taking cards.
        long drag = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(drag, drag, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(drag, drag + 50, MotionEvent.ACTION_MOVE, 60, 10, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(drag, drag + 60, MotionEvent.ACTION_CANCEL, 60, 10, 0));
        for (int i = 0; i < 3; i++) {
            float x = (i % columns + 0.5f) * width + (Float) getField(cards, "offsetX");
            float y = (i / columns + 0.5f) * height + (Float) getField(cards, "offsetY");
            long down = SystemClock.uptimeMillis();
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        }
        MessageDialog trade = (MessageDialog) getField(game, "tradeDialog");
        runUntil(trade::isShowing);
        trade.getView().findViewById(ViewIds.UNDO_BUTTON).performClick();
        runUntil(() -> !isLocked());
    }

    private void placeRound() {
        runUntil(() -> myTurn() || getField(game, "gameState") == GameEvent.GIOCO_INIZIATO);
        Country country = mine().get(0);
        while (myTurn() && getField(game, "gameState") == GameEvent.POSIZIONA_CARRARMATI) {
            tap(country, false);
            runUntil(() -> !isLocked());
        }
    }

    private boolean computerLogged() {
        for (int i = 0; i < screen.logList.getAdapter().getCount(); i++) {
            String player = ((PlayerSelection) screen.logList.getAdapter().getItem(i)).getDescription();
            if (player != null && player.startsWith("PC-")) {
                return true;
            }
        }
        return false;
    }

    private boolean myTurn() {
        return (Boolean) getField(game, "turnActive");
    }

    /** A placement still waiting for its reply or for the board's next read. */
    private boolean isLocked() {
        return ((Integer) getField(game, "pendingFlags")) != 0;
    }

    private List<Country> mine() {
        List<Country> own = new ArrayList<>();
        for (Country country : GameData.getCountries()) {
            if (country.getTanksColor() == activity.getUtente().getColore()) {
                own.add(country);
            }
        }
        return own;
    }

    /** A tap on the territory's centre, where the map shows it now; a long tap is held 600 ms. */
    private void tap(Country country, boolean longTap) {
        MapView map = screen.mapView;
        float zoom = (Float) getField(map, "zoom");
        RectF bounds = country.getSvgPath().getBounds();
        float x = bounds.centerX() * zoom + (Float) getField(map, "offsetX");
        float y = bounds.centerY() * zoom + (Float) getField(map, "offsetY");
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent release = MotionEvent.obtain(down, down + (longTap ? 600 : 100), MotionEvent.ACTION_UP, x, y, 0);
        map.dispatchTouchEvent(press);
        map.dispatchTouchEvent(release);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
