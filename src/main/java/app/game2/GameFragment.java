/*
 * Runs the match screen of a turn-based territory game: a background PollingThread fetches game
 * status and chat from the game service, and the main thread turns each reply into map, turn, log
 * and menu state. The player's taps, wheels and menu items become placement, attack, move,
 * card-trade, end-turn and chat requests to the same service. Every reply returns through
 * handleEvent, which dispatches by method name to the matching on... handler; those handlers write
 * into the shared Country objects held by GameData, the battlefield snapshot and the map view.
 * Requests whose replies must land before the battlefield is reread are tracked as bits in
 * pendingFlags through addFlag, clearFlag and isMapLockedOrOption. attachProviders runs setupGame
 * and only then sets resumed; polling is started from onMapLoaded, from onGameResumed, and by
 * changeTanks when a tap arrives outside the player's own turn.
 */
package app.game2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.risik.connection.beans.Attacco;
import com.zallalio.risik.connection.beans.CampoBattaglia;
import com.zallalio.risik.connection.beans.CampoBattagliaResponse;
import com.zallalio.risik.connection.beans.Card;
import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.CountryResponse;
import com.zallalio.risik.connection.beans.DiceStatResponse;
import com.zallalio.risik.connection.beans.FuocoResponse;
import com.zallalio.risik.connection.beans.InfoTyped;
import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.MessaggioResponse;
import com.zallalio.risik.connection.beans.Response;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.StatoGiocoResponse;
import com.zallalio.risik.connection.beans.StatoUtentiResponse;
import com.zallalio.risik.connection.beans.Turno;
import com.zallalio.risik.connection.beans.TurnoResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.WsResponse;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.risik.server.beans.CardsList;
import com.zallalio.risik.server.engine.ManagerBattaglia;
import com.zallalio.risik.service.FcmListenerService;
import com.zallalio.risik.view.CardView;
import com.zallalio.risik.view.MapView;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.ProfileResponse;
import com.zallalio.utils.connection.beans.enums.Codes;
import com.zallalio.utils.connection.beans.enums.Type;
import com.zallalio.utils.spinnerwheel.AbstractWheel;
import com.zallalio.utils.spinnerwheel.OnWheelChangedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.activities.BaseActivity;
import app.core.DebouncedClickListener;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.ViewUtils;
import app.dialog2.ListDialog;
import app.dialog2.MessageDialog;
import app.game.GameData;
import app.game.MatchState;
import app.game.PlayerSelection;
import app.game.PlayerSlot;
import app.game.ResponseException;
import app.adapters.MessageAdapter;
import app.adapters.RankingAdapter;
import app.adapters.StatusAdapter;
import app.binding.TabsBinding;
import app.ids.ArrayIds;
import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.tabs.TabPagerAdapter;
import app.ui.binding.GameScreenBinding;
import app.resources.AnimResources;
import config.GameConfig;
import difficulty.GameEvent;
import difficulty.GameState;
import difficulty.Outcome;
import service.game.GameService;
import sound.SoundManager;
import wheel.ChoiceWheelAdapter;

/**
 * La schermata di gioco
 */
public class GameFragment extends DrawerBaseFragment implements ResponseException.ErrorCallback {
    /**
     * Sound ids that reloadBoard stops together through stopSounds, so looping or pending effects
     * from the previous view state do not carry over a board reload.
     */
    private static final int[] STATUS_IDS = new int[] {ArrayIds.backgroundSound, ArrayIds.moveSound, ArrayIds.attackSound, ArrayIds.alarmSound, ArrayIds.battleSound};
    /**
     * Own countries that have tanks tapped onto them but not yet confirmed; each one's pending
     * amount lives in its reload value, and their sum is what changeTanks and updateRemainingTanks
     * call placed. A success reply adds reload into tanksNumber and clears the list; a failure
     * resets every reload to 0 and rereads territories from the server.
     */
    private final ArrayList<Country> placedCountries = new ArrayList<>();
    /**
     * Final ranking rows built from the winner's ranking when the game ends, fed to the
     * end-of-game list dialog.
     */
    private List finalPlayers;
    /**
     * Current attack or move source chosen on the map; reset to null by reloadBoard, onTanksMoved
     * and by onFireResult when the attack can't continue.
     */
    private Country attackerCountry;
    private Country defenderCountry;
    private StatusAdapter logAdapter;
    private MessageAdapter chatAdapter;
    private RankingAdapter playerAdapter;
    /**
     * Wheel of how many tanks one tap places or removes; its range is rebuilt by
     * updateRemainingTanks as the remaining allowance changes.
     */
    private ChoiceWheelAdapter tankWheel;
    /**
     * Dice wheel for an attack, ranged 1 up to the smaller of 3 and the attacker's tanks minus
     * one.
     */
    private ChoiceWheelAdapter armyWheel;
    /**
     * Wheel of how many tanks to move, or in wave-attack sessions how many to attack with; its
     * lower bound follows the dice wheel so the moved or used count is never below the dice
     * thrown.
     */
    private ChoiceWheelAdapter countryWheel;
    private ListDialog endDialog;
    private MessageDialog confirmDialog;
    private MessageDialog tradeDialog;
    private MessageDialog noticeDialog;
    /**
     * Server snapshot of the player's position: bonus tanks to place, cards, objective, whether an
     * attack was made this turn and whether the player is eliminated. onGameStatusReceived
     * replaces it only while no placement, bonus, end-turn or trade reply is pending.
     */
    private CampoBattaglia battlefield;
    /**
     * Phase of the match as seen by this screen; drives which tap logic runs, which menu items
     * show and whether polling results are still applied.
     */
    private GameEvent gameState;
    /**
     * Clock time of the last attack request, used by handleEvent to hold the attack result back
     * until at least one second has passed so the attack animation can play.
     */
    private long lastFireTime;
    /**
     * Bit set of outstanding requests: 2 placement, 4 bonus placement, 8 end turn, 16 card trade,
     * and 32 meaning a reply has landed but the battlefield has not been reread since.
     */
    private int pendingFlags;
    /**
     * Set once finishSession has triggered the back navigation, so a second leave path does not
     * press back again; isLoginCheckDone uses it to dismiss open dialogs.
     */
    private boolean closing;
    /**
     * True while the last status said it was this player's turn, so that the first status showing
     * someone else's turn refreshes the board exactly once.
     */
    private boolean wasPlaying;
    /**
     * True only during this player's turn; taps outside it are ignored by changeTanks and it gates
     * cancelTurn, card trades and the tank wheel.
     */
    private boolean turnActive;
    /**
     * Set when the map has loaded; with loggedIn still false it makes reloadBoard show the waiting
     * page instead of the map.
     */
    private boolean waitingServer;
    /**
     * Set by the skip button; while true, incoming moves from other players are written straight
     * into the countries instead of being queued for animation, and the end of an animation
     * triggers a territory reread.
     */
    private boolean mapLocked;
    /**
     * True while a territory-distribution request is in flight, keeping the start button disabled
     * across status polls until onTerritoriesDistributed clears it.
     */
    private boolean requestPending;
    private boolean won;
    private boolean loggedIn;
    /**
     * Copied from the session's tournament flag in setupGame; when true, chat is off and not
     * polled, the per-tap placement cap is not applied, the end ranking is by position and the
     * leave item can appear.
     */
    private boolean positionRanking;
    private boolean tradeEnabled;
    private boolean chatEnabled;
    private boolean chatVisible;
    private boolean reinforceEnabled;
    private boolean bonusEnabled;
    /**
     * Spectator mode, read from the fragment arguments; a viewer never counts as the playing user
     * and never handles chat.
     */
    private boolean viewer;
    private Snackbar snackbar;
    /**
     * Set in onPause and cleared on resume or leave; onLogout skips finishing the session while it
     * is set.
     */
    private boolean paused;
    private boolean resumed;
    private GameScreenBinding binding;
    private TabPagerAdapter tabAdapter;
    /**
     * Running poller, or null when stopped; startPolling creates one only when this is null.
     */
    private PollingThread pollingThread;
    /**
     * The last stopped poller, kept only so a new one can continue from its message and change
     * cursors instead of refetching what was already seen.
     */
    private PollingThread previousPolling;
    /**
     * Sends the typed text as a chat message and disables the send button until
     * onChatMessagesAdded re-enables it; an empty field sends nothing.
     */
    private final DebouncedClickListener sendChatListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (!StringUtils.isEmpty(binding.inputLayout.getEditText().getText().toString())) {
                Messaggio m = new Messaggio();
                m.setChat(true);
                m.setUtente(activity.getUtente());
                m.setCorpoMessaggio(binding.inputLayout.getEditText().getText().toString().trim());
                // Disabled here so repeated clicks can't send the same text twice; the reply
                // handler turns it back on whether or not the send succeeded.
                binding.secondButton.setEnabled(false);
                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).addChatMessage(m);
            }
        }
    };

    /**
     * Mostra l'aiuto...
     */
    private void showHelp() {
        ToastUtils.showToast(activity, StringIds.helpText);
    }

    /**
     * Controlla se il turno è finito
     */
    private boolean isTurnDone() {
        // With no battlefield snapshot the turn counts as done. Otherwise it is not done while
        // bonus tanks remain, while three tradeable cards exist before any attack this turn, or
        // while any own country still has two or more tanks to attack or move with.
        if (battlefield != null) {
            if (battlefield.getCarrarmatiBonus() > 0) {
                return false;
            }

            // controlliamo se abbiamo a disposizione bonus da liberare
            List cl = CardsList.pickBattleCards(battlefield);

            // Three cards only block the end of turn before the first attack, because showCards
            // makes combinations unselectable once battlefield reports an attack was made.
            if (!battlefield.isAttaccoSferrato() && cl != null && cl.size() == 3) {
                return false;
            }

            // controlliamo se abbiamo territori da cui muovere o attaccare
            for (Country c : GameData.getCountries()) {
                // One tank must always stay behind, so only a country with at least two can still
                // act; if one is found the turn is kept open.
                if (c.getTanksNumber() > 1 && c.getTanksColor() == battlefield.getUtente().getColore()) {
                    return false;
                }
            }
        }

        // Reached when nothing is left to do; reloadBoard then calls cancelTurn to close the turn
        // on the server.
        return true;
    }

    /**
     * Cliccata una combinazione di carte...
     *
     * @param cl Combinazione selezionata
     */
    private void onCardsSelected(final List cl) {
        // Trades are accepted only in the player's own turn of the running game; taps on cards at
        // any other time are silently ignored.
        if (turnActive && gameState == GameEvent.GIOCO_INIZIATO) {
            // A result of 0 or less means the chosen cards are not a valid combination for this
            // map and battlefield.
            final int bonusTanks = CardsList.getTradeBonus(GameData.getRegion(), battlefield, cl);

            if (bonusTanks > 0) {
                if (!tradeDialog.isShowing()) {
                    // The bonus may be cut by capTanksByLimit; minBonus is passed as its floor and
                    // quoted to the player if the trade is refused.
                    int minBonus = ManagerBattaglia.computeInitialTanks(GameData.getRegion());
                    int realBonus = ManagerBattaglia.capTanksByLimit(battlefield, bonusTanks, minBonus);

                    // A capped bonus of zero refuses the trade; a smaller positive bonus is
                    // offered with the wording that says it was limited.
                    if (realBonus > 0) {
                        if (realBonus < bonusTanks) {
                            tradeDialog.setMessageText(activity.getString(StringIds.tradeBonusLimited, realBonus));
                        } else {
                            tradeDialog.setMessageText(activity.getString(StringIds.tradeBonus, bonusTanks));
                        }

                        // The confirm action is rebuilt for each trade because it must capture
                        // this exact card list; the dialog's secondary button clears the selection
                        // instead.
                        tradeDialog.setPositiveButton(StringIds.yes, new DebouncedClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // End turn is hidden while the trade is pending, since the traded
                                // cards will turn into tanks that must be placed first.
                                setReinforceEnabled(false);

                                // Flag 16 keeps polling from overwriting battlefield with a
                                // snapshot that still holds the traded cards; onBonusCardsReceived
                                // clears it.
                                addFlag(16);
                                // The cards leave the local hand right away so the card page can't
                                // offer them again while the server processes the trade.
                                battlefield.getCards().removeAll(cl);
                                binding.cardView.clearSelection();

                                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBonusCards(activity.getUtente(), cl);
                            }
                        });

                        tradeDialog.showDialog(activity.getSupportFragmentManager());
                    } else {
                        // A refused trade only clears the card selection; nothing is sent and the
                        // hand stays as it was.
                        binding.cardView.clearSelection();

                        ToastUtils.showMessage(activity, activity.getString(StringIds.tradeBonusMinimum, minBonus));
                    }
                }
            } else {
                binding.cardView.clearSelection();

                ToastUtils.showToast(activity, StringIds.invalidCombination);
            }
        }
    }

    /**
     * Selezione di un territorio: posiziona carrarmati o prepara l'attacco
     *
     * @param c      Territorio selezionato
     * @param remove Toglie carrarmati invece di aggiungerli
     */
    private int changeTanks(Country c, boolean remove) {
        // Returns -1 when no placement was evaluated (not the player's turn, wrong phase, attack
        // phase); otherwise the allowance left after this tap, which may be zero or negative.
        int toBePlaced = -1;

        // Any tap while not in an active turn, after the game or elimination, or without a session
        // only makes sure polling is running.
        if (turnActive && gameState != GameEvent.GIOCO_TERMINATO && gameState != GameEvent.GIOCATORE_ELIMINATO && activity.getUtente().getSessione() != null) {
            // fase di posizionamento dei carrarmati
            if (gameState == GameEvent.POSIZIONA_CARRARMATI) {
                // Start-of-game placement; with no bonus tanks left a tap ends the local turn flag
                // instead of placing.
                if (battlefield.getCarrarmatiBonus() > 0) {
                    // 34 is bits 2 and 32: taps are ignored while a placement reply is pending or
                    // until the next status has reread the battlefield after any reply.
                    if (!isMapLockedOrOption(34)) {
                        // Sum of tanks already tapped but not confirmed across all countries; e.g.
                        // reloads 2 and 1 give placed 3.
                        int placed = 0;

                        for (Country c2 : placedCountries) {
                            placed += c2.getReload();
                        }

                        // Tanks can only go onto own countries; the map selection and wheel
                        // refresh happen before the count is computed.
                        if (activity.getUtente().getColore() == c.getTanksColor()) {
                            binding.mapView.selectCountry(c);

                            refreshTankCounter();

                            // la scelta è memorizzata nel carrarmati da muovere
                            int tanksToMove = Math.max(1, tankWheel.valueAt(binding.tankWheel.getCurrentItem()));

                            // Removal turns the amount negative; the allowance then grows, e.g.
                            // bonus 10, placed 4, remove 2 gives 10 - (4 - 2) = 8 left.
                            if (remove) {
                                tanksToMove = -tanksToMove;
                            }

                            // dai totali togliamo quelli ancora pendenti
                            toBePlaced = battlefield.getCarrarmatiBonus() - (placed + tanksToMove);

                            // senza positionRanking limitiamo il numero di carrarmati posizionabili
                            if (!positionRanking) {
                                // Without tournament mode each placement round is capped: the
                                // larger of min(3, bonus) and a quarter of the bonus. Bonus 20
                                // gives max(3, 5) = 5; bonus 2 gives max(2, 0) = 2. The next line
                                // then takes maxTanks minus placed and this tap, e.g. 5 - (2 + 3)
                                // = 0, and min with maxTanks keeps a removal from raising it above
                                // the cap.
                                int maxTanks = Math.max(Math.min(3, battlefield.getCarrarmatiBonus()), battlefield.getCarrarmatiBonus() / 4);

                                // sul territorio si possono aggiungere solo pochi carrarmati
                                toBePlaced = Math.min(maxTanks, maxTanks - (placed + tanksToMove));
                            }

                            // Only a non-negative allowance changes the country. A negative one
                            // leaves the country untouched and falls to the submit branch below,
                            // which sends placedCountries as they already stand.
                            if (toBePlaced >= 0) {
                                // allora il carrarmati è posizionabile
                                tanksToMove = Math.max(-c.getReload(), tanksToMove);
                                // Removal is first clamped to the country's own pending reload so
                                // a country never goes below 0 pending, e.g. reload 1 with removal
                                // 3 subtracts 1.
                                c.setReload(Math.max(0, c.getReload() + tanksToMove));

                                // controllo se il territorio deve essere aggiunto all'array
                                if (c.getReload() > 0 && !placedCountries.contains(c)) {
                                    // The list holds each country at most once, and only while it
                                    // has pending tanks; a reload back to 0 drops it.
                                    placedCountries.add(c);
                                } else if (c.getReload() == 0) {
                                    placedCountries.remove(c);
                                }

                                // Kept in step with the change so the status bar below shows bonus
                                // minus the new placed count.
                                placed = Math.max(0, placed + tanksToMove);
                            }

                            // A positive allowance keeps collecting taps; zero or less submits the
                            // whole round to the server.
                            if (toBePlaced > 0) {
                                binding.mapView.setStatusBarText(activity.getString(StringIds.tanksLeft, battlefield.getCarrarmatiBonus() - placed));

                                if (remove) {
                                    ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.notifySound);
                                } else {
                                    ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.addTankSound);
                                }

                                refreshTankCounter();
                            } else {
                                // The tank wheel is hidden and reset before the request so further
                                // taps can't add to a round that is already on its way.
                                updateRemainingTanks(true);

                                // Flag 2 is cleared by onTanksAdded, which also sets flag 32 so
                                // taps stay blocked until the next status rereads the battlefield.
                                addFlag(2);
                                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).addTanks(activity.getUtente(), placedCountries);
                            }
                        } else {
                            ToastUtils.showToast(activity, StringIds.notYourTerritory);
                        }
                    }
                } else {
                    // No bonus tanks in this phase means there is nothing to place; the turn is
                    // treated as over locally.
                    turnActive = false;
                }
            } else if (gameState == GameEvent.GIOCO_INIZIATO) {
                // fase di gioco
                if (battlefield.getCarrarmatiBonus() > 0) {
                    // 36 is bits 4 and 32: taps are ignored while a bonus placement reply is
                    // pending or until the battlefield has been reread.
                    if (!isMapLockedOrOption(36)) {
                        // Bonus placement during the running game: the same pending-reload scheme
                        // as initial placement, but without the per-round cap.
                        int placed = 0;

                        for (Country c2 : placedCountries) {
                            placed += c2.getReload();
                        }

                        if (activity.getUtente().getColore() == c.getTanksColor()) {
                            binding.mapView.selectCountry(c);

                            refreshTankCounter();

                            // la scelta è memorizzata nel carrarmati da muovere
                            int tanksToMove = Math.max(1, tankWheel.valueAt(binding.tankWheel.getCurrentItem()));

                            if (remove) {
                                // Here removal is clamped to the country's pending reload before
                                // the allowance is computed, so the remaining count shown is
                                // exact.
                                tanksToMove = Math.max(-c.getReload(), -tanksToMove);
                            }

                            // dai totali togliamo quelli ancora pendenti
                            toBePlaced = battlefield.getCarrarmatiBonus() - (placed + tanksToMove);

                            // Example: bonus 6, placed 4, tapping 2 gives 0, so the country is
                            // updated and the full set is submitted with addBonusTanks.
                            if (toBePlaced >= 0) {
                                // allora il carrarmati è posizionabile
                                c.setReload(Math.max(0, c.getReload() + tanksToMove));

                                // controllo se il territorio deve essere aggiunto all'array
                                if (c.getReload() > 0 && !placedCountries.contains(c)) {
                                    placedCountries.add(c);
                                } else if (c.getReload() == 0) {
                                    placedCountries.remove(c);
                                }
                            }

                            // Unlike the placement branch, the status bar shows the computed
                            // allowance directly.
                            if (toBePlaced > 0) {
                                binding.mapView.setStatusBarText(activity.getString(StringIds.tanksLeft, toBePlaced));

                                if (remove) {
                                    ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.notifySound);
                                } else {
                                    ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.addTankSound);
                                }

                                refreshTankCounter();
                            } else {
                                // Hiding the wheel before the request keeps the player from
                                // tapping again while the bonus placement is in flight.
                                updateRemainingTanks(true);

                                // Flag 4 is cleared by onBonusTanksAdded on success or failure.
                                addFlag(4);
                                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).addBonusTanks(activity.getUtente(), placedCountries);
                            }
                        } else {
                            ToastUtils.showToast(activity, StringIds.notYourTerritory);
                        }
                    }
                } else {
                    // il giocatore può combattere !
                    binding.mapView.setStatusBarText(activity.getString(StringIds.chooseAttack));

                    // Attack phase: all bonus tanks are placed, so taps now choose a source and a
                    // target and the tank wheel is hidden.
                    updateRemainingTanks(true);

                    // ricordiamo il territorio iniziale e quello destinazione
                    if (attackerCountry == null || attackerCountry.getTanksNumber() == 1 || attackerCountry.equals(c) || !attackerCountry.getRegion().isNeighbor(c.getRegion())) {
                        // A new source is chosen when none is set, the current one has only one
                        // tank, the same country is tapped again, or the tapped country is not its
                        // neighbour. An own country becomes the source; anyone else's clears the
                        // selection.
                        if (c.getTanksColor() == activity.getUtente().getColore()) {
                            // ho scelto una nuova base-attacco, che è mia
                            attackerCountry = c;

                            binding.mapView.selectCountry(c);
                        } else {
                            attackerCountry = null;

                            binding.mapView.clearSelection();
                        }

                        setBarVisibility(View.GONE);

                        defenderCountry = null;
                    } else {
                        // ho scelto una nuova destinazione dell'attacco, che può essere mia
                        defenderCountry = c;

                        // The tap is a neighbour of a usable source, so it becomes the target and
                        // both are highlighted as a pair.
                        binding.mapView.selectCountryPair(attackerCountry, defenderCountry);

                        // Same colour means an own neighbour: the action is a move, using only the
                        // count wheel.
                        if (attackerCountry.getTanksColor() == defenderCountry.getTanksColor()) {
                            // posso spostare: scateno la ruota dei totali
                            countryWheel.setRange(1, attackerCountry.getTanksNumber() - 1);

                            // For a move the count wheel runs from 1 to tanks minus one and starts
                            // at the maximum, e.g. a source with 5 tanks offers 1..4 with 4
                            // preselected.
                            binding.thirdWheel.setCurrentItem(countryWheel.indexOfValue(attackerCountry.getTanksNumber() - 1));

                            binding.subtitleText.setVisibility(View.GONE);
                            binding.firstWheel.setVisibility(View.GONE);

                            binding.scoreText.setVisibility(View.VISIBLE);
                            binding.thirdWheel.setVisibility(View.VISIBLE);
                        } else {
                            // posso attaccare: scateno la ruota delle possibili unità
                            armyWheel.setRange(1, Math.min(3, attackerCountry.getTanksNumber() - 1));

                            // The dice wheel starts at its maximum, e.g. a source with 3 tanks
                            // offers 1..2 dice with 2 preselected; with 6 tanks it offers 1..3
                            // with 3.
                            binding.firstWheel.setCurrentItem(armyWheel.indexOfValue(Math.min(3, attackerCountry.getTanksNumber() - 1)));

                            // The count wheel's lower bound is the chosen dice, so at least as
                            // many tanks are committed as dice thrown; e.g. 3 dice from 6 tanks
                            // gives 3..5.
                            countryWheel.setRange(armyWheel.valueAt(binding.firstWheel.getCurrentItem()), attackerCountry.getTanksNumber() - 1);

                            binding.thirdWheel.setCurrentItem(countryWheel.indexOfValue(attackerCountry.getTanksNumber() - 1));

                            binding.subtitleText.setVisibility(View.VISIBLE);
                            binding.firstWheel.setVisibility(View.VISIBLE);

                            binding.scoreText.setVisibility(View.GONE);
                            binding.thirdWheel.setVisibility(View.GONE);

                            // nucleare?
                            if (activity.getUtente().getSessione() != null && activity.getUtente().getSessione().isAttaccoOndata()) {
                                // Wave attacks let the player pick how many tanks to commit, so
                                // the count wheel is shown and sendAttack reads it instead of the
                                // dice wheel.
                                binding.scoreText.setVisibility(View.VISIBLE);
                                binding.thirdWheel.setVisibility(View.VISIBLE);
                            }
                        }

                        // Shows source and target tank counts for the pending attack or move.
                        binding.titleText.setText(activity.getString(StringIds.attackSummary, attackerCountry.getTanksNumber(), defenderCountry.getTanksNumber()));

                        // ora l'utente può tirare il dado!
                        binding.fireButton.setEnabled(true);

                        setBarVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Out of turn the tap only makes sure status is being fetched, so the player sees when
            // the turn arrives.
            startPolling();
        }

        // The only caller, the map tap listener, ignores this value.
        return toBePlaced;
    }

    /**
     * Chiude il turno sul server
     */
    private void cancelTurn() {
        // turnActive is cleared first, so a second call before the reply finds it false and sends
        // nothing more.
        if (turnActive) {
            turnActive = false;
            mapLocked = false;

            // End turn stays hidden until onTurnFinished, which shows it again only if the request
            // failed.
            setReinforceEnabled(false);

            updateRemainingTanks(true);

            // Flag 8 keeps the battlefield from being overwritten while the end of turn is
            // processed; onTurnFinished clears it.
            addFlag(8);
            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).finishTurn(activity.getUtente());
        }
    }

    /**
     * Sferro lo scontro
     */
    private void sendAttack() {
        // congelo l'interfaccia, d'ora in poi toccherà al server aggiornare le misure
        binding.fireButton.setEnabled(false);

        // posso lanciare i dadi !
        Attacco attacco = new Attacco();

        // The request carries the selected source and target Country objects; the server reply
        // returns updated copies of both.
        attacco.setAttack(attackerCountry);
        attacco.setDefense(defenderCountry);

        // By default the number of dice from the dice wheel is sent as the units used.
        attacco.setTanksNumberToUse(armyWheel.valueAt(binding.firstWheel.getCurrentItem()));

        // With no target selected nothing is sent.
        if (defenderCountry != null) {
            // se nucleare, aggiungi le unità scelte
            if (activity.getUtente().getSessione() != null && activity.getUtente().getSessione().isAttaccoOndata()) {
                // In wave-attack sessions the count wheel value replaces the dice count as the
                // units used.
                attacco.setTanksNumberToUse(countryWheel.valueAt(binding.thirdWheel.getCurrentItem()));
            }

            // Stored so handleEvent can hold the result back: if the reply comes 300 ms after
            // this, it is posted with a 700 ms delay; after 1000 ms or more, with none.
            lastFireTime = SystemClock.elapsedRealtime();

            // The map starts the attack animation now; the result is attached later by
            // onFireResult through setPendingAttackResult.
            binding.mapView.setPendingAttack(attacco);

            ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.attackSound);
            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).attack(activity.getUtente(), attacco);
        }
    }

    /**
     * Risposta all'aggiunta dei carrarmati bonus
     */
    private void onBonusTanksAdded(WsResponse r) {
        // On success the pending reloads become real tanks; on any failure the reloads are
        // discarded and the territories reread. Either way flag 4 is cleared, which sets flag 32
        // until the next status rereads the battlefield.
        try {
            if (r != null) {
                if (r.getCode() == Codes.SUCCESS) {
                    binding.mapView.clearSelection();

                    // Pending tanks become real only after the server confirms them; e.g. a
                    // country with 3 tanks and reload 2 ends at 5 with reload 0.
                    for (Country c : placedCountries) {
                        c.setTanksNumber(c.getTanksNumber() + c.getReload());
                        c.setReload(0);
                    }

                    placedCountries.clear();

                    ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.confirmSound);

                    // The server's reply text is shown in the status bar.
                    binding.mapView.setStatusBarText(activity.getResponseText(r));

                    // svuotiamo il caricatore
                    battlefield.setCarrarmatiBonus(0);

                    // posso chiudere il turno?
                    setReinforceEnabled(battlefield.getCarrarmatiBonus() == 0);

                    // After zeroing the local bonus and showing end turn, the board is reloaded,
                    // which may close the turn at once if isTurnDone finds nothing left to do.
                    refreshGame();
                } else {
                    // The error object gets this fragment as its callback; onError logs messages
                    // passed to it.
                    throw new ResponseException((BaseActivity) activity, r, this, true);
                }
            } else {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ex) {
            // Failure path: local pending tanks are thrown away and a territory reread restores
            // the server's numbers.
            binding.mapView.clearSelection();

            for (Country c : placedCountries) {
                c.setReload(0);
            }

            placedCountries.clear();

            // nella peggiore delle ipotesi, chiediamo al server i territori aggiornati
            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getChangedTerritories(activity.getUtente());
        } finally {
            // Runs on both paths so taps are not blocked forever by flag 4.
            clearFlag(4);
        }
    }

    /**
     * Risposta all'invio di un messaggio di chat
     */
    private void onChatMessagesAdded(MessaggioResponse msgr) {
        // Errors here are swallowed; the only visible effect of a failed send is the re-enabled
        // send button.
        try {
            // Re-enabled before any check, so even a null or failed reply unlocks sending.
            binding.secondButton.setEnabled(true);

            if (msgr != null) {
                if (msgr.getCode() == Codes.SUCCESS) {
                    if (msgr.getMessaggi() != null) {
                        // Messages echoed back by the server are handled like received ones; for
                        // the player's own message that clears the input field and hides the
                        // keyboard.
                        for (Messaggio msg : (List<Messaggio>) msgr.getMessaggi()) {
                            onChatMessageReceived(msg, false);
                        }
                    }
                } else {
                    throw new ResponseException((BaseActivity) activity, msgr, true);
                }
            } else {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Risposta al posizionamento dei carrarmati
     */
    private void onTanksAdded(WsResponse r) {
        // Same commit-or-discard scheme as onBonusTanksAdded, for start-of-game placement; flag 2
        // is cleared on both paths.
        try {
            if (r != null) {
                if (r.getCode() == Codes.SUCCESS) {
                    binding.mapView.clearSelection();

                    for (Country c : placedCountries) {
                        c.setTanksNumber(c.getTanksNumber() + c.getReload());
                        c.setReload(0);
                    }

                    placedCountries.clear();

                    binding.mapView.setStatusBarText(activity.getResponseText(r));

                    // This reply message means all start-of-game tanks are placed, so the phase
                    // moves to the running game locally without waiting for the next status.
                    if ("MESSAGE_CARRARMATI_POSIZIONATI".equals(r.getMessage())) {
                        gameState = GameEvent.GIOCO_INIZIATO;

                        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.confirmSound);
                    } else {
                        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.addTankSound);
                    }

                    // Each placement round ends the player's local turn; the next status poll
                    // reopens it if it is still their turn.
                    turnActive = false;
                } else {
                    throw new ResponseException((BaseActivity) activity, r, this, true);
                }
            } else {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ex) {
            // Failure path: pending reloads are discarded and the server's territories are fetched
            // again.
            binding.mapView.clearSelection();

            for (Country c : placedCountries) {
                c.setReload(0);
            }

            placedCountries.clear();

            // nella peggiore delle ipotesi, chiediamo al server i territori aggiornati
            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getChangedTerritories(activity.getUtente());
        } finally {
            clearFlag(2);
        }
    }

    /**
     * E' andata o no?
     */
    private void onFireResult(final FuocoResponse r) {
        try {
            // Re-enabled first so the player can fire again even if the reply is unusable.
            binding.fireButton.setEnabled(true);

            if (r != null) {
                if (r.getCode() == Codes.SUCCESS) {
                    // segno che l'attacco è stato sferrato
                    if (battlefield != null) {
                        // Once set, card combinations become unselectable and three cards no
                        // longer keep the turn open.
                        battlefield.setAttaccoSferrato(true);
                    }

                    // facciamo animare lo scontro
                    binding.mapView.setPendingAttackResult(r.getEsitoAttacco());

                    // aggiorniamo i nostri dati locali
                    Country ct = GameData.getCountry(r.getAttacco().getAttack().getRegion());

                    // The local Country objects are overwritten with the colours and counts the
                    // server returned for source and target.
                    if (ct != null) {
                        ct.setTanksColor(r.getAttacco().getAttack().getTanksColor());
                        ct.setTanksNumber(r.getAttacco().getAttack().getTanksNumber());

                        // After a conquest the source and target fields keep their earlier
                        // references; otherwise they point at the refreshed local objects.
                        if (!"MESSAGE_TERRITORIO_CONQUISTATO".equals(r.getMessage())) {
                            attackerCountry = ct;
                        }
                    }

                    ct = GameData.getCountry(r.getAttacco().getDefense().getRegion());

                    if (ct != null) {
                        ct.setTanksColor(r.getAttacco().getDefense().getTanksColor());
                        ct.setTanksNumber(r.getAttacco().getDefense().getTanksNumber());

                        if (!"MESSAGE_TERRITORIO_CONQUISTATO".equals(r.getMessage())) {
                            defenderCountry = ct;
                        }
                    }

                    // Winning ends the turn through reloadBoard(true) and stops the battle sound.
                    if ("MESSAGE_VITTORIA".equals(r.getMessage())) {
                        // hai vinto
                        reloadBoard(true);

                        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).stop(ArrayIds.battleSound);
                    } else {
                        // The result sound is chosen in order: conquest, then source down to its
                        // last tank, then the side that lost fewer tanks this roll.
                        if ("MESSAGE_TERRITORIO_CONQUISTATO".equals(r.getMessage())) {
                            ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).play(ArrayIds.winRollSound, false, true, ArrayIds.battleSound);
                        } else if (attackerCountry.getTanksNumber() == 1) {
                            ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).play(ArrayIds.lastTankSound, false, true, ArrayIds.battleSound);
                        } else {
                            // E.g. attacker lost 1 and defender lost 2 plays the winning sound;
                            // equal losses play the losing one.
                            if (r.getEsitoAttacco().getAttackLoses() < r.getEsitoAttacco().getDefenseLoses()) {
                                ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).play(ArrayIds.winRollSound, false, true, ArrayIds.battleSound);
                            } else {
                                ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).play(ArrayIds.loseRollSound, false, true, ArrayIds.battleSound);
                            }
                        }

                        // aggiorno le ruote dell'attacco
                        if (attackerCountry.getTanksNumber() > 1 && !"MESSAGE_TERRITORIO_CONQUISTATO".equals(r.getMessage())) {
                            // The attack can go on, so both wheels are rebuilt for the new tank
                            // count while keeping the player's choice where it still fits.
                            int oldAttackValue = armyWheel.valueAt(binding.firstWheel.getCurrentItem());

                            armyWheel.setRange(1, Math.min(3, attackerCountry.getTanksNumber() - 1));

                            // The old dice value is clamped to the new maximum, e.g. 3 dice with
                            // the source now at 3 tanks gives range 1..2 and selects 2.
                            int attackValue = armyWheel.indexOfValue(Math.min(oldAttackValue, armyWheel.getMaxValue()));

                            binding.firstWheel.setCurrentItem(attackValue);

                            // un secondo controllo sulla ruota dei carrarmati
                            int oldCombatValue = countryWheel.valueAt(binding.thirdWheel.getCurrentItem());

                            // The count wheel again starts at the selected dice and ends at tanks
                            // minus one, and its old value is clamped to the new maximum.
                            countryWheel.setRange(armyWheel.valueAt(attackValue), attackerCountry.getTanksNumber() - 1);

                            int combatValue = countryWheel.indexOfValue(Math.min(oldCombatValue, countryWheel.getMaxValue()));

                            binding.thirdWheel.setCurrentItem(combatValue);

                            binding.titleText.setText(activity.getString(StringIds.attackSummary, attackerCountry.getTanksNumber(), defenderCountry.getTanksNumber()));
                        } else {
                            // se è rimasto senza carrarmati blocco il movimento
                            setBarVisibility(View.GONE);

                            // The attack can't go on: after a conquest or with one tank left the
                            // selection is cleared and the action bar hidden.
                            updateRemainingTanks(true);

                            attackerCountry = null;
                            defenderCountry = null;

                            binding.mapView.clearSelection();

                            // The delay lets the attack animation finish before the arrow is
                            // removed and, if isTurnDone finds nothing left, the turn is closed.
                            activity.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        binding.mapView.clearPendingAttack();

                                        activity.invalidateOptionsMenu();

                                        if (isTurnDone()) {
                                            cancelTurn();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, 1000L);
                        }
                    }
                } else {
                    // Any failure, including a null reply, stops the battle sound and rereads
                    // territories so the map matches the server.
                    throw new ResponseException((BaseActivity) activity, r, this, true);
                }
            } else {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ex) {
            ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).stop(ArrayIds.battleSound);

            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getChangedTerritories(activity.getUtente());
        }
    }

    /**
     * Risposta allo spostamento dei carrarmati
     */
    private void onTanksMoved(FuocoResponse r) {
        try {
            // Re-enabled before checking the reply, then disabled again on success because a move
            // ends the player's turn.
            binding.fireButton.setEnabled(true);

            if (r != null) {
                if (r.getCode() == Codes.SUCCESS) {
                    // aggiorniamo i nostri dati locali
                    Country ct = GameData.getCountry(r.getAttacco().getAttack().getRegion());

                    // The server's copies of source and target overwrite the local countries'
                    // colour and count.
                    if (ct != null) {
                        ct.setTanksColor(r.getAttacco().getAttack().getTanksColor());
                        ct.setTanksNumber(r.getAttacco().getAttack().getTanksNumber());
                    }

                    ct = GameData.getCountry(r.getAttacco().getDefense().getRegion());

                    if (ct != null) {
                        ct.setTanksColor(r.getAttacco().getDefense().getTanksColor());
                        ct.setTanksNumber(r.getAttacco().getDefense().getTanksNumber());
                    }

                    // rimuovo la freccia di attacco
                    attackerCountry = null;
                    // Clearing the selection removes the move arrow from the map.
                    defenderCountry = null;

                    binding.mapView.clearSelection();

                    // A move ends the turn locally; the refresh below then finds turnActive false,
                    // so cancelTurn inside it sends nothing.
                    turnActive = false;

                    binding.fireButton.setEnabled(false);

                    mapLocked = false;

                    // End turn is hidden since the turn is already over.
                    setReinforceEnabled(false);

                    // qui un refresh si impone
                    refreshGame();
                } else {
                    // On any failure the territories are reread so the map drops the unconfirmed
                    // move.
                    throw new ResponseException((BaseActivity) activity, r, this, true);
                }
            } else {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ex) {
            // nella peggiore delle ipotesi, chiediamo al server i territori aggiornati
            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getChangedTerritories(activity.getUtente());
        }
    }

    /**
     * Spostare unità sui territori desiderati...
     */
    private void sendMoveTanks() {
        // congelo l'interfaccia, d'ora in poi toccherà al server aggiornare le misure
        binding.fireButton.setEnabled(false);

        // Same request type as an attack; the count wheel decides how many tanks move from source
        // to target.
        Attacco attacco = new Attacco();

        attacco.setAttack(attackerCountry);
        attacco.setDefense(defenderCountry);

        // The count comes only from the count wheel, which was ranged 1 to source tanks minus one
        // when the target was chosen.
        attacco.setTanksNumberToUse(countryWheel.valueAt(binding.thirdWheel.getCurrentItem()));

        // adesso effetto sonoro
        binding.mapView.clearPendingAttack();

        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.moveSound);
        ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).moveTanks(activity.getUtente(), attacco);
    }

    /**
     * Lettura dello stato di gioco
     */
    private void onGameStatusReceived(StatoGiocoResponse response) {
        // Once the game has ended the whole status block is skipped, but the checks after it still
        // run.
        if (gameState != GameEvent.GIOCO_TERMINATO) {
            try {
                // A null reply jumps to the catch, which leaves the game only if the session has
                // already been cleared.
                if (response == null) {
                    throw new Exception(activity.getString(StringIds.genericError));
                }

                if (response.getCode() != Codes.SUCCESS) {
                    // These two server messages mean the player no longer has a session here; the
                    // second also shows the already-in-game snackbar.
                    if ("MESSAGE_SESSIONE_INESISTENTE".equals(response.getMessage())) {
                        activity.getUtente().setSessione(null);
                        gameState = GameEvent.SESSIONE_RIMOSSA;
                    } else if ("MESSAGE_IP_GIA_IN_GIOCO".equals(response.getMessage())) {
                        activity.getUtente().setSessione(null);
                        gameState = GameEvent.SESSIONE_RIMOSSA;

                        if (!snackbar.isShownOrQueued()) {
                            snackbar.show();
                        }
                    }

                    // Every failed status ends in the catch; the states set just above let the
                    // checks after the catch close the screen.
                    throw new ResponseException((BaseActivity) activity, response, this);
                }

                // il server mi ha riconosciuto
                if (gameState == GameEvent.SESSIONE_RIMOSSA) {
                    // A successful status after a removed session brings the screen back to the
                    // login phase.
                    gameState = GameEvent.LOGIN;
                }

                StatoUtentiResponse r = response.getStatoUtentiResponse();

                if (r != null && r.getCode() == Codes.SUCCESS) {
                    // The session is replaced with the server's copy on every successful status.
                    activity.getUtente().setSessione(r.getSessione());

                    Sessione sessione = activity.getUtente().getSessione();

                    // devo sapere se la prima schermata fu già mostrata
                    if (gameState == GameEvent.LOGIN && !loggedIn && sessione.isDisponibile()) {
                        // Lobby handling runs only before the first switch to the map and while
                        // the session still accepts players.
                        List<Utente> utente_in_gioco = (List<Utente>) r.getUtentiInGioco();

                        try {
                            // devo sapere se il numero di utenti è cambiato
                            if (utente_in_gioco.size() > 1 && utente_in_gioco.size() > playerAdapter.getCount()) {
                                ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.notifySound);
                            }

                            playerAdapter.clear();

                            // Usernames of joined players, used to skip invited users who have
                            // already joined.
                            List known = new ArrayList();

                            for (Utente u : utente_in_gioco) {
                                PlayerSlot p = new PlayerSlot();

                                p.setProfile(u.getProfile());
                                p.setColor(u.getColore());

                                playerAdapter.add(p);

                                known.add(p.getProfile().getUsername());
                            }

                            // nel caso ci sono degli invitati
                            if (sessione.isPrivata() && sessione.getWaitingList().size() > 0) {
                                // In a private session each invited user who has not joined yet
                                // gets a placeholder row marked ready with only a username.
                                for (String user : (List<String>) sessione.getWaitingList()) {
                                    if (!known.contains(user)) {
                                        PlayerSlot p = new PlayerSlot();

                                        p.setReady(true);
                                        p.setProfile(new Profile());

                                        p.getProfile().setUsername(user);

                                        playerAdapter.add(p);
                                    }
                                }
                            }

                            String playerName = activity.getUtente().getId();
                            String token = ((activity.getUtente().getProfile() != null) && !StringUtils.isEmpty(activity.getUtente().getProfile().getUsername())) ? activity.getUtente().getProfile().getUsername() : null;
                            // The player owns the session if the owner value matches either their
                            // user id or their username.
                            boolean owner = (sessione.getProprietario().equals(playerName) || sessione.getProprietario().equals(token));

                            // il proprietario può avviare la partita
                            if (owner && binding.fourthButton.getVisibility() == View.GONE) {
                                // The start button is shown to the owner only; others never see
                                // it.
                                binding.fourthButton.setVisibility(View.VISIBLE);
                            }

                            // Starting needs the owner and at least two players; the click
                            // listener is set only while the button is disabled.
                            if (utente_in_gioco.size() > 1 && owner) {
                                if (!binding.fourthButton.isEnabled()) {
                                    binding.fourthButton.setOnClickListener(new DebouncedClickListener() {
                                        @Override
                                        public void onSafeClick(View v) {
                                            // requestPending keeps later polls from re-enabling
                                            // the button until onTerritoriesDistributed answers.
                                            requestPending = true;
                                            binding.fourthButton.setEnabled(false);
                                            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).distributeTerritories(activity.getUtente().getSessione());
                                        }
                                    });
                                }

                                // Enough players: the button is enabled unless a distribution
                                // request is in flight, e.g. minimum 3 with 3 joined.
                                if (utente_in_gioco.size() >= activity.getUtente().getSessione().getMinHumanNumber()) {
                                    binding.fourthButton.setEnabled(!requestPending);

                                    // More than two players get the counted wording; exactly two
                                    // get their own text.
                                    if (utente_in_gioco.size() > 2) {
                                        binding.statusText.setText(activity.getString(StringIds.playersReady, utente_in_gioco.size()));
                                    } else {
                                        binding.statusText.setText(StringIds.twoPlayersReady);
                                    }
                                } else {
                                    // Too few players: the button stays disabled and the text
                                    // shows joined versus minimum, e.g. 2 of 3.
                                    binding.fourthButton.setEnabled(false);

                                    binding.statusText.setText(activity.getString(StringIds.playersOf, utente_in_gioco.size(), activity.getUtente().getSessione().getMinHumanNumber()));
                                }
                            } else {
                                // Non-owners, and owners alone in the lobby, only see the waiting
                                // text.
                                binding.fourthButton.setEnabled(false);

                                if (utente_in_gioco.size() > 1) {
                                    binding.statusText.setText(activity.getString(StringIds.playersOf, utente_in_gioco.size(), activity.getUtente().getSessione().getMinHumanNumber()));
                                } else {
                                    binding.statusText.setText(activity.getString(StringIds.waitingPlayers, activity.getUtente().getSessione().getMinHumanNumber()));
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // la sessione non è più in attesa di giocatori
                    if (!activity.getUtente().getSessione().isDisponibile()) {
                        // devo sapere se la prima schermata fu già mostrata
                        if (gameState == GameEvent.LOGIN && !loggedIn) {
                            // The first status after the lobby closes switches to the map once;
                            // loggedIn keeps it from happening again.
                            showPage(1);

                            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                            activity.invalidateOptionsMenu();

                            loggedIn = true;
                        }

                        // Becomes true when changed territories are applied in full; it is later
                        // reused for the result of setTurn.
                        boolean updated = false;

                        // aggiorno i territori modificati
                        if (r.getTerritoriModificati() != null && r.getTerritoriModificati().size() > 0) {
                            // The full list is applied only after a resume or setup has set the
                            // resume flag; the flag is cleared whenever the list is non-empty,
                            // applied or not.
                            if (activity.getUtente().isResume()) {
                                // aggiornamento intero del campo di battaglia
                                for (Country c : (List<Country>) r.getTerritoriModificati()) {
                                    // Reload is reset with the copy, so any tanks tapped but not
                                    // confirmed are dropped.
                                    Country ct = GameData.getCountry(c.getRegion());

                                    if (ct != null) {
                                        ct.setReload(0);
                                        ct.setTanksColor(c.getTanksColor());
                                        ct.setTanksNumber(c.getTanksNumber());
                                    }
                                }

                                // Marks that moves in the piggybacked chat below must not be
                                // animated again, since their effect is already on the map.
                                updated = true;
                            }

                            activity.getUtente().setResume(false);
                            binding.mapView.clearSelection();
                        }

                        // 30 is bits 2, 4, 8 and 16, so the snapshot is replaced only when no
                        // placement, bonus, end-turn or trade reply is pending. E.g. after
                        // onTanksAdded, flags are 32: taps stay blocked until this replacement
                        // clears 32.
                        if (battlefield == null || !isMapLockedOrOption(30)) {
                            battlefield = r.getCampoBattaglia();

                            // Clearing 32 does not set 32 again, since clearFlag skips that step
                            // for 32 itself.
                            clearFlag(32);
                        }

                        // controlliamo se siamo stati eliminati
                        if (battlefield != null) {
                            // Elimination is handled once: sound, unlocking the map and hiding the
                            // skip button.
                            if (battlefield.isEliminated() && gameState != GameEvent.GIOCATORE_ELIMINATO) {
                                gameState = GameEvent.GIOCATORE_ELIMINATO;

                                ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.eliminatedSound);

                                mapLocked = false;

                                binding.skipButton.setVisibility(View.GONE);
                            }

                            // A started game moves the login or placement phase to the running
                            // game and shows the objective.
                            if (battlefield.isGiocoIniziato() && (gameState == GameEvent.LOGIN || gameState == GameEvent.POSIZIONA_CARRARMATI)) {
                                gameState = GameEvent.GIOCO_INIZIATO;

                                setBonusEnabled(true);

                                binding.objectiveView.setObjective(battlefield.getObiettivo());
                            } else if (!battlefield.isGiocoIniziato() && gameState != GameEvent.POSIZIONA_CARRARMATI) {
                                // in questo caso devo posizionare dei nuovi carrarmati (ad inizio partita)
                                gameState = GameEvent.POSIZIONA_CARRARMATI;

                                setBonusEnabled(true);

                                binding.objectiveView.setObjective(battlefield.getObiettivo());

                                // Start-of-game placement opens the objective page and logs a
                                // welcome line.
                                showObjectives();

                                // messaggio di benvenuto
                                addLog(Outcome.NORMAL, activity.getString(StringIds.placeTanksWelcome));
                            }
                        }

                        // Chat and move messages piggybacked on the status are handled like polled
                        // chat; updated suppresses repeat animation.
                        if (response.getMessaggioResponse() != null && response.getMessaggioResponse().getCode() == Codes.SUCCESS) {
                            for (Messaggio msg : (List<Messaggio>) response.getMessaggioResponse().getMessaggi()) {
                                onChatMessageReceived(msg, updated);
                            }
                        }

                        TurnoResponse tr = response.getTurnoResponse();

                        // The turn reply is used without a null check; an exception here lands in
                        // the catch.
                        if (!tr.isGiocoFinito()) {
                            // The current turn entry is picked by index from the turn list.
                            Turno tc = (Turno) tr.getTurni().get(tr.getTurnoCorrente());
                            // A viewer never plays; otherwise it is this player's turn when the
                            // usernames match ignoring case.
                            boolean playing = !viewer && activity.getUtente().getProfile().getUsername().equalsIgnoreCase(tc.getNickname());

                            for (Turno tx : (List<Turno>) tr.getTurni()) {
                                // Only the player's own entry is checked, and the loop stops at
                                // it.
                                if (activity.getUtente().getProfile().getUsername().equalsIgnoreCase(tx.getNickname())) {
                                    // After the allowed number of turns not played, reaching my
                                    // own turn leaves the game instead of playing it.
                                    if (playing && tx.getLimitNoPlayCount() <= tx.getNoPlayCount()) {
                                        // i turni sono terminati per me
                                        stopPolling();

                                        // Leaving sends the player back through logout or session
                                        // cleanup; returning skips the rest of this status.
                                        leaveGame(false);

                                        return;
                                    }

                                    break;
                                }
                            }

                            // The map draws the turn order; its result now decides whether the
                            // turn sound and attack text are shown.
                            updated = binding.mapView.setTurn(tr.getTurni(), tc, playing);

                            if (playing) {
                                // An eliminated player's turn only hides the cards item.
                                if (gameState != GameEvent.GIOCATORE_ELIMINATO) {
                                    wasPlaying = true;

                                    // è il mio turno
                                    turnActive = true;
                                    mapLocked = false;

                                    // aggiorno le ruote laterali al variare dei carrarmati
                                    refreshTankCounter();

                                    // Sound and text play only when setTurn reports a change, not
                                    // on every poll of the same turn.
                                    if (updated) {
                                        binding.mapView.setStatusBarText(activity.getString(StringIds.chooseAttack));

                                        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.turnSound);
                                    }

                                    // The skip button appears only while the map still has other
                                    // players' moves queued for animation.
                                    if (gameState == GameEvent.GIOCO_INIZIATO) {
                                        if (binding.mapView.hasQueuedMovements()) {
                                            binding.skipButton.setVisibility(View.VISIBLE);
                                        } else {
                                            binding.skipButton.setVisibility(View.GONE);
                                        }

                                        // posso procedere per i classici rinforzi ?
                                        if (battlefield != null) {
                                            // End turn shows once all bonus tanks are placed, and
                                            // the cards item once the hand is not empty.
                                            setReinforceEnabled(battlefield.getCarrarmatiBonus() == 0);

                                            // ho carte da giocare ?
                                            setTradeEnabled(battlefield.getCards().size() > 0);
                                        } else {
                                            // Without a snapshot, end turn is offered anyway.
                                            setReinforceEnabled(true);
                                        }
                                    } else {
                                        // During start-of-game placement end turn is not offered;
                                        // placement ends the round instead.
                                        setReinforceEnabled(false);

                                        binding.skipButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    setTradeEnabled(false);
                                }
                            } else {
                                // attendo il turno di qualcuno
                                turnActive = false;

                                // Waiting players keep their cards item unless eliminated.
                                if (gameState == GameEvent.GIOCATORE_ELIMINATO) {
                                    setTradeEnabled(false);
                                }

                                setReinforceEnabled(false);

                                // Shows whose turn it is with their colour name from
                                // getTankColorName.
                                binding.mapView.setStatusBarText(activity.getString(StringIds.turnOf, tc.getNickname(), getTankColorName(tc.getTanksColor())));

                                // Refresh once when the turn leaves this player, which also resets
                                // the selection and action bar.
                                if (wasPlaying) {
                                    wasPlaying = false;

                                    refreshGame();
                                }
                            }
                        } else if (response.getCode() == Codes.SUCCESS && tr.getVincitore() != null) {
                            // partita terminata
                            gameState = GameEvent.GIOCO_TERMINATO;

                            // The turn bar is drawn with no current player, and polling stops
                            // since nothing more can change.
                            binding.mapView.setTurn(tr.getTurni(), null, false);

                            stopPolling();

                            setReinforceEnabled(false);
                            setTradeEnabled(false);

                            refreshGame();

                            // The winner is matched by username ignoring case; everyone else gets
                            // the game-over text and a territory reread.
                            if (activity.getUtente().getProfile().getUsername().equalsIgnoreCase(tr.getVincitore().getNickname())) {
                                // hai vinto !
                                won = true;

                                binding.mapView.setStatusBarText(activity.getString(StringIds.youWon));

                                addLog(Outcome.WON, activity.getString(StringIds.youWon));

                                ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.victorySound);
                            } else {
                                // ho perso, aggiorna la partita
                                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getChangedTerritories(activity.getUtente());

                                binding.mapView.setStatusBarText(activity.getString(StringIds.gameOver));

                                addLog(Outcome.LOST, activity.getString(StringIds.winnerIs, tr.getVincitore().getNickname(), getTankColorName(tr.getVincitore().getColore())));

                                ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.eliminatedSound);
                            }

                            // The final ranking dialog appears only when the winner carries a
                            // non-empty ranking.
                            if (tr.getVincitore().getRanking() != null && !tr.getVincitore().getRanking().isEmpty()) {
                                finalPlayers = new ArrayList();

                                for (Utente u : (List<Utente>) tr.getVincitore().getRanking()) {
                                    PlayerSlot p = new PlayerSlot();

                                    p.setProfile(u.getProfile());
                                    p.setColor(u.getColore());

                                    finalPlayers.add(p);
                                }

                                // Tournament games rank by position, others by score.
                                final RankingAdapter ra = new RankingAdapter((BaseActivity) activity, finalPlayers, positionRanking ? RankingAdapter.DisplayMode.POSITION : RankingAdapter.DisplayMode.SCORE);

                                endDialog = new ListDialog().setSubtitleRes(StringIds.gameOver).setAdapter(ra).setPositiveButton(StringIds.ok, null);

                                // mostro la classifica finale
                                if (!activity.isFinishing()) {
                                    endDialog.showDialog(activity.getSupportFragmentManager());

                                    ra.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // A missing or failed user status leaves the map waiting for the game to
                        // start.
                        binding.mapView.setStatusBarText(activity.getString(StringIds.waitingStart));
                    }
                }
            } catch (Exception ex) {
                // Errors are swallowed unless the session has been cleared, which means the server
                // dropped it; then the screen leaves.
                if (activity.getUtente().getSessione() == null) {
                    stopPolling();

                    leaveGame(false);
                }
            }
        }

        if (gameState == GameEvent.SESSIONE_RIMOSSA) {
            // A removed session closes the screen only from the lobby page and only once.
            if (!closing && binding.animator.getDisplayedChild() == 0) {
                stopPolling();

                leaveGame(false);
            }
        } else if (gameState == GameEvent.GIOCO_TERMINATO && binding.mapView.hasQueuedMovements()) {
            // After the game ends the skip button stays available while animations are queued.
            binding.skipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Risposta al logout: riprova un numero limitato di volte, poi chiude la sessione
     */
    private void onLogout(Serializable obj) {
        // A non-null reply, or three retries already made, finishes the session unless the screen
        // is paused. Starting from returnToLobby's 0, null replies raise the count to 1, 2 and 3,
        // so at most four logout calls are made.
        if (obj != null || activity.getRetryCount() >= 3) {
            if (!paused) {
                finishSession(false);
            }
        } else {
            // Each retry counts up and resends the logout, showing loading while it runs.
            activity.setRetryCount(activity.getRetryCount() + 1);
            activity.setLoading(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).logout(activity.getUtente()));
        }
    }

    /**
     * La chat che ho ricevuto...
     */
    private void onChatReceived(MessaggioResponse msg) {
        try {
            // A null or empty reply changes nothing; errors in single messages are swallowed.
            if (msg != null && msg.getMessaggi() != null) {
                for (Messaggio m : (List<Messaggio>) msg.getMessaggi()) {
                    onChatMessageReceived(m, false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Risposta alla segnalazione di un messaggio
     */
    private void onChatReported(ProfileResponse response) {
        try {
            if (response != null) {
                if (response.getCode() == Codes.SUCCESS) {
                    // Reported profiles are kept in the config's hidden list so their later
                    // messages are not shown.
                    List<Profile> profiles = ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getConfig()).getHiddenProfiles();

                    // A profile already hidden is not added again, but the toast still confirms
                    // the report.
                    if (!profiles.contains(response.getProfile())) {
                        profiles.add(response.getProfile());

                        ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getConfig()).setHiddenProfiles(profiles);

                        // The adapter receives the new hidden list and redraws.
                        chatAdapter.setSelected(profiles);
                        chatAdapter.notifyDataSetChanged();
                    }

                    ToastUtils.showToast(activity, StringIds.reportDone);
                } else {
                    throw new ResponseException((BaseActivity) activity, response, this);
                }
            } else {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Risposta alla distribuzione dei territori
     */
    private void onTerritoriesDistributed(CodeResponse response) {
        try {
            if (response != null) {
                // Success does nothing here; the next status poll shows the started game.
                if (response.getCode() != Codes.SUCCESS) {
                    throw new ResponseException((BaseActivity) activity, response, this);
                }
            } else {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ignored) {
            // Any failure, including a null reply, lets the owner press start again.
            binding.fourthButton.setEnabled(true);
        } finally {
            // Cleared on every path so status polls can manage the start button again.
            requestPending = false;
        }
    }

    /**
     * Risposta alla conversione delle carte in carrarmati
     */
    private void onBonusCardsReceived(CampoBattagliaResponse r) {
        try {
            if (r != null) {
                if (r.getCode() == Codes.SUCCESS) {
                    ToastUtils.showMessage(activity, activity.getResponseText(r));

                    // The bonus from the traded cards replaces the local count; the end-turn item
                    // follows it.
                    battlefield.setCarrarmatiBonus(r.getCarrarmatiBonus());

                    // posso chiudere il turno?
                    setReinforceEnabled(battlefield.getCarrarmatiBonus() == 0);

                    // The refresh may end the turn if isTurnDone finds nothing left, e.g. a bonus
                    // of 0.
                    refreshGame();
                } else {
                    throw new ResponseException((BaseActivity) activity, r, this, true);
                }
            } else {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ignored) {
        } finally {
            // Clearing 16 also sets 32, so placement taps wait for the next battlefield reread,
            // which will include the traded tanks.
            clearFlag(16);
        }
    }

    /**
     * Aggiorna i territori modificati
     */
    private void onChangedTerritories(CountryResponse response) {
        try {
            if (response != null && response.getCode() == Codes.SUCCESS) {
                // Each returned country overwrites the local one by region; unknown regions are
                // skipped.
                for (Country c : (List<Country>) response.getCountries()) {
                    Country ct = GameData.getCountry(c.getRegion());

                    if (ct != null) {
                        // Reload is zeroed, which drops any unconfirmed taps on that country.
                        ct.setReload(0);
                        ct.setTanksColor(c.getTanksColor());
                        ct.setTanksNumber(c.getTanksNumber());
                    }
                }

                // A full reread replaces the pending resume refresh, so the flag is cleared.
                activity.getUtente().setResume(false);
                binding.mapView.clearSelection();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mostra le statistiche del dado
     */
    private void onDiceStatsReceived(DiceStatResponse stats) {
        try {
            // Loading is turned off before checking so the spinner never stays up after a reply.
            activity.setLoading(false);

            if (stats != null) {
                if (stats.getCode() == Codes.SUCCESS) {
                    // The tabs show the stats before the stats page opens.
                    tabAdapter.setItems(stats.getDiceStats());

                    showPage(6);

                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    activity.invalidateOptionsMenu();
                } else {
                    throw new ResponseException((BaseActivity) activity, stats, this, true);
                }
            } else {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Gestione del colore
     */
    private String getTankColorName(TanksColor c) {
        String n = "";

        // A null colour, or one not listed, gives an empty name.
        if (c == null) {
            return n;
        }
        // No default branch, so a colour not listed also keeps the empty name.
        switch (c) {
            case nero:
                n = activity.getString(StringIds.colorBlack);
                break;
            case rosso:
                n = activity.getString(StringIds.colorRed);
                break;
            case verde:
                n = activity.getString(StringIds.colorGreen);
                break;
            case azzurro:
                n = activity.getString(StringIds.colorBlue);
                break;
            case giallo:
                n = activity.getString(StringIds.colorYellow);
                break;
            case viola:
                n = activity.getString(StringIds.colorPurple);
                break;
        }

        return n;
    }

    /**
     * Nome della mappa
     */
    public static String getMapName(Context ctx, Maps mappa) {
        String n = "";

        // Switching on a null map throws NullPointerException; a map not listed gives an empty
        // name.
        switch (mappa) {
            case italy:
                n = ctx.getString(StringIds.mapItaly);
                break;
            case europe:
                n = ctx.getString(StringIds.mapEurope);
                break;
            case africa:
                n = ctx.getString(StringIds.mapAfrica);
                break;
            case usa:
                n = ctx.getString(StringIds.mapUsa);
                break;
            case world:
                n = ctx.getString(StringIds.mapWorld);
                break;
            case earth:
                n = ctx.getString(StringIds.mapEarth);
                break;
        }

        return n;
    }

    private String getMapTitle(Maps mappa) {
        // Uses the activity as the context for the static lookup.
        return getMapName(activity, mappa);
    }

    /**
     * Ricarica la scacchiera
     */
    private void refreshGame() {
        // Same as a board reload that closes the turn only when isTurnDone says so.
        reloadBoard(false);
    }

    /**
     * Cancello la vecchia scacchiera e ne eseguo una nuova istanza.
     */
    private void reloadBoard(boolean cancel) {
        // The waiting page shows only once the map is loaded and the lobby has not yet switched to
        // the map.
        if (waitingServer && !loggedIn) {
            showPage(0);
        } else {
            showPage(1);
        }

        // Null always hides the action bar and resets the home button, even if it was already
        // hidden.
        setBarVisibility(null);

        // Refreshing the wheel also hides it if the turn is not active.
        refreshTankCounter();

        // Any half-chosen attack or move is dropped.
        attackerCountry = null;
        defenderCountry = null;

        binding.mapView.clearSelection();
        binding.mapView.clearPendingAttack();

        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).stopSounds(STATUS_IDS);

        // se il turno è finito lo chiudo
        if (cancel || isTurnDone()) {
            // cancelTurn does nothing unless turnActive is set, so a reload outside the player's
            // turn sends no request.
            cancelTurn();
        }
    }

    /**
     * Mi sono appena ripreso dallo stato di background, o il fragment è appena stato creato
     */
    private void onGameResumed(boolean configChanged) {
        // Tells the push listener that the player is in the game and watching.
        FcmListenerService.setGameStatus(GameState.STARTED_PLAYING);

        // Skipped until attachProviders has run setupGame and set resumed.
        if (resumed) {
            if (activity.getUtente() != null) {
                // The resume flag makes the next status apply changed territories in full.
                activity.getUtente().setResume(true);

                // riattivo la vista visibile
                int page = binding.animator.getDisplayedChild();

                // Only the page on screen is resumed; the others stay paused.
                if (page == 1) {
                    binding.mapView.onResumeView();
                } else if (page == 2) {
                    binding.objectiveView.onResumeView();
                } else if (page == 3) {
                    binding.cardView.onResumeView();
                }

                startPolling();

                // A configuration change keeps the turn state, while a real resume clears
                // turnActive and refreshes so the next status reopens the turn.
                if (!configChanged) {
                    activity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                turnActive = false;

                                refreshGame();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            } else {
                // NB! In certi frangenti l'oggetto utente non e' mai stato inizializzato, quindi facciamo l'unica cosa possibile...
                leaveGame(false);
            }
        }

        // Cleared on every path so onLogout can finish the session.
        paused = false;
    }

    /**
     * Imposta la visibilita'
     */
    private void setBarVisibility(Integer visibility) {
        if (visibility != null) {
            // Only a real change touches the action bar and menu; while the bar is shown, the map
            // menu items are hidden by onPrepareOptionsMenu.
            if (binding.mainLayout.getVisibility() != visibility) {
                binding.mainLayout.setVisibility(visibility);

                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(visibility == View.VISIBLE);
                activity.invalidateOptionsMenu();
            }
        } else {
            binding.mainLayout.setVisibility(View.GONE);

            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Aggiorno la barra...
     */
    private void refreshTankCounter() {
        // Recomputes the tank wheel without forcing it hidden.
        updateRemainingTanks(false);
    }

    /**
     * Gestione di un messaggio ricevuto: chat o mosse di gioco
     */
    private void onChatMessageReceived(Messaggio msg, boolean updated) {
        // Chat messages go to the chat list; all others carry game moves that are logged and
        // possibly animated.
        if (msg.isChat()) {
            // Viewers ignore chat entirely, and their chat cursors are not advanced.
            if (!viewer) {
                boolean hidden = false;
                // Messages from hidden profiles are still counted for the cursors but not shown.
                boolean reported = ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getConfig()).getHiddenProfiles().contains(msg.getUtente().getProfile());
                boolean me = activity.getUtente().equals(msg.getUtente());

                // The player's own echo clears the input field and hides the keyboard.
                if (me) {
                    // il mio messaggio
                    binding.inputLayout.getEditText().setText("");

                    activity.hideKeyboardForWindow();
                } else {
                    // Others' messages alert only if chat is on and the sender is not hidden.
                    if (!reported && chatEnabled) {
                        // segnala al giocatore di un messaggio pendente
                        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.notifySound);

                        // Off the chat page the menu shows the unread icon and a toast; on page 5
                        // nothing more is needed.
                        if (binding.animator.getDisplayedChild() != 5) {
                            setChatVisible(true);

                            // mostro anche un toast
                            ToastUtils.showToast(activity, StringIds.newChatMessage);
                        }
                    }

                    hidden = reported;
                }

                // addUnique keeps a message delivered both by chat polling and by the status from
                // appearing twice.
                if (!hidden) {
                    chatAdapter.addUnique(msg);
                }

                // Chat cursors for the next poll: the server date feeds lastMessageId and the
                // message id feeds lastChangeTurn.
                pollingThread.setLastMessageId(msg.getDataServer());
                pollingThread.setLastChangeTurn(msg.getIdMessaggio());
            }
        } else {
            // Each response in a move message is logged; only single-response messages from other
            // users, not yet applied, can animate.
            for (CodeResponse response : (List<CodeResponse>) msg.getCorpoMessaggioGlobal()) {
                // Own moves are skipped because the reply handlers already applied them locally.
                if (!updated && response instanceof WsResponse && response.getCode() != null && msg.getCorpoMessaggioGlobal().size() == 1 && !activity.getUtente().getId().equalsIgnoreCase(msg.getCorpoMessaggio())) {
                    WsResponse r = (WsResponse) response;

                    // Short info lists whose last entry carries countries are handled per country,
                    // each using its reload as the count.
                    if (r.getInfo().size() <= 2 && ((InfoTyped) r.getInfo().get(r.getInfo().size() - 1)).getInfoCountryList() != null) {
                        for (Country country : (List<Country>) ((InfoTyped) r.getInfo().get(r.getInfo().size() - 1)).getInfoCountryList()) {
                            MatchState ms = new MatchState();

                            // The animation targets the local country, while the received copy
                            // carries the final colour and count.
                            ms.setCountry(GameData.getCountry(country.getRegion()));
                            ms.setColorA(country.getTanksColor());
                            ms.setCount(country.getReload());
                            ms.setTargetCountry(country);

                            // With skip pressed, the final state is written directly instead of
                            // being queued.
                            if (!mapLocked) {
                                binding.mapView.queueMovement(ms);
                            } else {
                                ms.getCountry().setTanksColor(ms.getTargetCountry().getTanksColor());
                                ms.getCountry().setTanksNumber(ms.getTargetCountry().getTanksNumber());
                            }
                        }
                    } else if (r.getInfo().size() == 5) {
                        // A five-entry info: entry 0 holds a number as text, entries 1 and 2 the
                        // two countries, 3 and 4 their colours.
                        MatchState ms = new MatchState();

                        Country c1 = ((InfoTyped) r.getInfo().get(1)).getInfoCountry();
                        Country c2 = ((InfoTyped) r.getInfo().get(2)).getInfoCountry();

                        ms.setColorA(((InfoTyped) r.getInfo().get(3)).getInfoTanksColor());
                        ms.setColorB(((InfoTyped) r.getInfo().get(4)).getInfoTanksColor());

                        // parseInt throws on a non-number; the exception propagates to the caller.
                        ms.setValue(Integer.parseInt(((InfoTyped) r.getInfo().get(0)).getInfoString()));

                        ms.setCountry(GameData.getCountry(c1.getRegion()));
                        ms.setSourceCountry(GameData.getCountry(c2.getRegion()));

                        // The received copies keep the final state to apply when the animation
                        // ends or is skipped.
                        ms.setTargetCountry(c1);
                        ms.setHomeCountry(c2);

                        if (!mapLocked) {
                            binding.mapView.queueMovement(ms);
                        } else {
                            ms.getCountry().setTanksColor(ms.getTargetCountry().getTanksColor());
                            ms.getCountry().setTanksNumber(ms.getTargetCountry().getTanksNumber());

                            ms.getSourceCountry().setTanksColor(ms.getHomeCountry().getTanksColor());
                            ms.getSourceCountry().setTanksNumber(ms.getHomeCountry().getTanksNumber());
                        }
                    } else if (r.getInfo().size() == 8) {
                        // An eight-entry info: entries 2 and 3 are the countries, 4 and 5 two
                        // numbers, 6 and 7 colours; entries 0 and 1 are not read here.
                        MatchState ms = new MatchState();

                        Country c1 = ((InfoTyped) r.getInfo().get(2)).getInfoCountry();
                        Country c2 = ((InfoTyped) r.getInfo().get(3)).getInfoCountry();

                        ms.setTroops(Integer.parseInt(((InfoTyped) r.getInfo().get(4)).getInfoString()));
                        ms.setArmies(Integer.parseInt(((InfoTyped) r.getInfo().get(5)).getInfoString()));

                        ms.setColorA(((InfoTyped) r.getInfo().get(6)).getInfoTanksColor());
                        ms.setColorB(((InfoTyped) r.getInfo().get(7)).getInfoTanksColor());

                        ms.setCountry(GameData.getCountry(c1.getRegion()));
                        ms.setSourceCountry(GameData.getCountry(c2.getRegion()));

                        ms.setTargetCountry(c1);
                        ms.setHomeCountry(c2);

                        if (!mapLocked) {
                            binding.mapView.queueMovement(ms);
                        } else {
                            ms.getCountry().setTanksColor(ms.getTargetCountry().getTanksColor());
                            ms.getCountry().setTanksNumber(ms.getTargetCountry().getTanksNumber());

                            ms.getSourceCountry().setTanksColor(ms.getHomeCountry().getTanksColor());
                            ms.getSourceCountry().setTanksNumber(ms.getHomeCountry().getTanksNumber());
                        }
                    }
                }

                // registro la mossa nel log
                PlayerSelection ap = new PlayerSelection();

                // Moves by a known user are logged with their colour and username; others as a
                // warning.
                if (msg.getUtente() != null) {
                    ap.setColor(msg.getUtente().getColore());
                    ap.setDescription(msg.getUtente().getProfile().getUsername());
                } else {
                    ap.setPlayer(Outcome.WARNING);
                }

                // The log text comes from the activity's rendering of the response.
                ap.setName(activity.getResponseText(response));

                logAdapter.add(ap);
            }

            // Game cursors for the next status poll, passed to getGameStatus by the poller.
            pollingThread.setLastChangeId(msg.getDataServer());
            pollingThread.setPhase(msg.getIdMessaggio());
        }
    }

    /**
     * Aggiungo una voce al registro degli eventi
     */
    private void addLog(Outcome outcome, String message) {
        // Null or empty messages are dropped.
        if (message != null && message.length() > 0) {
            PlayerSelection ap = new PlayerSelection();

            ap.setPlayer(outcome);
            ap.setName(message);

            logAdapter.add(ap);
        }
    }

    /**
     * Segnala l'attesa di una risposta del server
     */
    private void addFlag(int threshold) {
        // Bits are combined, so several requests can be pending at once, e.g. 2 then 16 gives 18.
        pendingFlags = (pendingFlags | threshold);
    }

    /**
     * Torna alla lobby eseguendo il logout
     */
    private void returnToLobby() {
        // Resetting the count gives onLogout its full set of retries.
        activity.setRetryCount(0);

        // The logout reply comes back as GAME_LOGOUT and is handled by onLogout.
        activity.setLoading(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).logout(activity.getUtente()));
    }

    /**
     * Ritorno al server dei giochi
     */
    private void leaveGame(boolean wait) {
        // Cleared so onLogout is allowed to finish the session.
        this.paused = false;

        activity.showProgressMessage(true, activity.getString(StringIds.exiting));

        // A non-local session that still exists is logged out first, and onLogout then finishes
        // it. Otherwise it finishes at once. With wait, canPlayLocally's result decides whether to
        // keep the session; without it, the stored keep-session setting decides.
        if (((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getType() != Type.LOCAL && activity.getUtente() != null && activity.getUtente().getSessione() != null) {
            returnToLobby();
        } else {
            if (wait) {
                finishSession(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).canPlayLocally(activity.getUtente()));
            } else {
                finishSession(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getConfig()).isKeepSession());
            }
        }
    }

    /**
     * Usa questo costruttore per creare un nuovo fragment
     */
    public static GameFragment newInstance() {
        // Creates a playing screen, not a viewer.
        return newInstance(false);
    }

    /**
     * Usa questo costruttore per creare un nuovo fragment
     */
    public static GameFragment newInstance(boolean viewer) {
        // Questo va al posto del costruttore
        GameFragment fragment = new GameFragment();

        // Chiami il setter di questo ed è come quando passi un argomento al costruttore
        Bundle args = new Bundle();

        // Read back in onCreate; arguments survive re-creation of the fragment.
        args.putBoolean("viewer", viewer);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Mostra la pagina indicata
     */
    private void showPage(int page) {
        // riattivo la vista della pagina
        if (page == 1) {
            // The target page's view is resumed before it is shown; pages 0, 4, 5 and 6 have no
            // view to resume here.
            binding.mapView.onResumeView();
        } else if (page == 2) {
            binding.objectiveView.onResumeView();
        } else if (page == 3) {
            binding.cardView.onResumeView();
        }

        // visualizzo la pagina selezionata
        if (binding.animator.getDisplayedChild() != page) {
            // setDisplayedChild runs only on change, so the slide animation does not replay.
            binding.animator.setDisplayedChild(page);
        }

        // fermo le altre viste
        if (page != 1) {
            // Each of the three animated views is paused unless it is the page shown.
            binding.mapView.onPauseView();
        }

        if (page != 2) {
            binding.objectiveView.onPauseView();
        }

        if (page != 3) {
            binding.cardView.onPauseView();
        }
    }

    /**
     * Pulizia della sessione
     */
    private void finishSession(boolean disabled) {
        // Loading is hidden first, since this can be reached from a logout that showed it.
        activity.setLoading(false);

        ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().stopAll();

        // The session is cleared so polling results and status checks see the player as out of the
        // game.
        if (activity.getUtente() != null) {
            activity.getUtente().setSessione(null);
        }

        ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getConfig()).setKeepSession(disabled);
        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).stopAll();

        // When the session is not kept, the stored pending user is removed too.
        if (!disabled) {
            ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getConfig()).setPendingUtente(null);
        }

        // Back is pressed once, only after setup and while not already closing.
        if (resumed && !closing) {
            closing = true;

            activity.onBackPressed();
        }
    }

    private void startPolling() {
        // Only one poller runs; a second call while one is active does nothing.
        if (pollingThread == null) {
            pollingThread = new PollingThread();

            // The new poller continues from the last cursors so seen messages are not fetched
            // again.
            if (previousPolling != null) {
                pollingThread.setLastMessageId(previousPolling.lastMessageId);
                pollingThread.setLastChangeId(previousPolling.lastChangeId);
                pollingThread.setLastChangeTurn(previousPolling.lastChangeTurn);
                pollingThread.setPhase(previousPolling.phase);
            }

            pollingThread.start();
        }
    }

    private void stopPolling() {
        if (pollingThread != null) {
            // SystemClock.sleep ignores interrupts, so the old thread ends after its current sleep;
            // a result it still posts is dropped. The field is cleared so a fresh thread can start
            // meanwhile.
            pollingThread.requestStop();
            pollingThread.interrupt();

            previousPolling = pollingThread;
            pollingThread = null;
        }
    }

    /**
     * Aggiorna la ruota dei carrarmati da posizionare
     */
    private void updateRemainingTanks(boolean reset) {
        // Reset, an inactive turn or no snapshot hides the wheel and returns it to the first item.
        if (turnActive && battlefield != null && !reset) {
            int placed = 0;

            for (Country c : placedCountries) {
                placed += c.getReload();
            }

            // Remaining tanks, e.g. bonus 10 with 4 pending gives 6.
            int toBePlaced = battlefield.getCarrarmatiBonus() - placed;

            if (!positionRanking && gameState == GameEvent.POSIZIONA_CARRARMATI) {
                // The same per-round cap as changeTanks applies in start-of-game placement outside
                // tournaments, e.g. bonus 20 and 2 pending gives 5 - 2 = 3.
                int maxTanks = Math.max(Math.min(3, battlefield.getCarrarmatiBonus()), battlefield.getCarrarmatiBonus() / 4);

                toBePlaced = Math.min(maxTanks, maxTanks - placed);
            }

            if (toBePlaced > 0) {
                // First time the wheel appears, the attack bar is hidden so both are not on
                // screen.
                if (binding.contentLayout.getVisibility() == View.GONE) {
                    setBarVisibility(View.GONE);
                    binding.contentLayout.setVisibility(View.VISIBLE);
                }

                // The wheel is rebuilt only when its maximum changes, to avoid resetting the
                // choice on every poll.
                if (tankWheel.getMaxValue() != toBePlaced) {
                    // avoid ping-pong
                    int position = tankWheel.valueAt(binding.tankWheel.getCurrentItem());

                    tankWheel.setRange(1, toBePlaced);

                    // The old position is kept if it still holds the same value; otherwise the
                    // wheel goes to the first item. E.g. 3 chosen at index 2 in 1..5, new range
                    // 1..2: index 2 is empty, so it resets.
                    Integer tempInt = tankWheel.itemAt(binding.tankWheel.getCurrentItem());

                    if (tempInt == null || position != tempInt) {
                        binding.tankWheel.setCurrentItem(0);
                    }
                }
            } else if (toBePlaced == 0 && binding.contentLayout.getVisibility() == View.VISIBLE) {
                // Nothing left to place hides the wheel.
                binding.contentLayout.setVisibility(View.GONE);
                binding.tankWheel.setCurrentItem(0);
            }
        } else {
            binding.contentLayout.setVisibility(View.GONE);
            binding.tankWheel.setCurrentItem(0);
        }
    }

    /**
     * Mostra le carte bonus
     */
    private void showCards() {
        // With no snapshot or an empty hand the cards page is not opened.
        if (battlefield != null && battlefield.getCards().size() > 0) {
            binding.cardView.clearCards();
            binding.cardView.clearSelection();

            // le combinazioni si possono scegliere solo nel mio turno, prima di attaccare
            binding.cardView.setCombinationSelectable(turnActive && gameState == GameEvent.GIOCO_INIZIATO && !battlefield.isAttaccoSferrato());

            for (Card c : (List<Card>) battlefield.getCards()) {
                if (c.getCountry() != null) {
                    // Each card's country is swapped for the local object so the card view shows
                    // current colours.
                    c.setCountry(GameData.getCountry(c.getCountry().getRegion()));
                }

                binding.cardView.addCard(c);
            }

            // The card view is filled before its page is shown.
            showPage(3);

            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Rimuove un'attesa
     */
    private void clearFlag(int threshold) {
        // finché lo stato della battaglia non è riletto il posizionamento resta bloccato
        if (threshold != 32) {
            // Every cleared request marks the battlefield as stale until onGameStatusReceived
            // rereads it and clears 32.
            addFlag(32);
        }

        // XOR with all ones is bitwise NOT, so this clears just that bit, e.g. flags 6 with 4: 32
        // is added giving 38, then 38 & ~4 = 34.
        pendingFlags = (pendingFlags & (threshold ^ 0xffffffff));
    }

    /**
     * Logica della chat
     */
    private void showChatPage() {
        showPage(5);

        // Opening the chat marks messages as read.
        setChatVisible(false);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.invalidateOptionsMenu();
    }

    /**
     * Richiede le statistiche dei dadi
     */
    private void showRanking() {
        // Stats are requested only if the stats page is not already shown; onDiceStatsReceived
        // opens it.
        if (binding.animator.getDisplayedChild() != 6) {
            // caso in cui non sia già presente
            activity.setLoading(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getDiceStats(activity.getUtente().getSessione()));
        }
    }

    /**
     * Mostra la pagina delle statistiche
     */
    private void showStats() {
        // The stats page shows content already on the screen; nothing is requested.
        showPage(4);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.invalidateOptionsMenu();
    }

    /**
     * Mostra l'obiettivo
     */
    private void showObjectives() {
        // The objective page opens only when the snapshot carries an objective.
        if (battlefield != null && battlefield.getObiettivo() != null) {
            showPage(2);

            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Smista le risposte del server
     */
    @Override
    public boolean handleEvent(String method, Serializable response, boolean error) {
        // Each known reply is handled here and returns true; unknown methods go to the parent.
        switch (method) {
            case "GAME_GET_BONUS_CARDS":
                onBonusCardsReceived((CampoBattagliaResponse) response);
                break;

            case "GAME_DISTRIBUTE_TERRITORIES":
                onTerritoriesDistributed((CodeResponse) response);
                break;

            case "GAME_GET_DICE_STATS":
                onDiceStatsReceived((DiceStatResponse) response);
                break;

            case "GAME_REJECT_INVITATION":
                // Only a String payload is shown, as the name in the rejection message.
                if (response instanceof String) {
                    ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).playOnce(ArrayIds.notifySound);

                    ToastUtils.showMessage(activity, activity.getString(StringIds.invitationRejected, response));
                }
                break;

            case "GAME_LOGOUT":
                onLogout(response);
                break;

            case "GAME_ADD_BONUS_TANKS":
                onBonusTanksAdded((WsResponse) response);
                break;

            case "GAME_GET_CHAT_MESSAGE":
                onChatReceived((MessaggioResponse) response);
                break;

            case "GAME_GET_STATUS":
                onGameStatusReceived((StatoGiocoResponse) response);
                break;

            case "GAME_ADD_CHAT_MESSAGE":
                onChatMessagesAdded((MessaggioResponse) response);
                break;

            case "GAME_CHAT_REPORT":
                onChatReported((ProfileResponse) response);
                break;

            case "GAME_ATTACK":
                // The attack result waits until a second has passed since firing, as computed from
                // lastFireTime.
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFireResult((FuocoResponse) response);
                    }
                }, Math.max(0L, 1000L - (SystemClock.elapsedRealtime() - lastFireTime)));
                break;

            case "GAME_ADD_TANKS":
                onTanksAdded((WsResponse) response);
                break;

            case "GAME_MOVE_TANKS":
                onTanksMoved((FuocoResponse) response);
                break;

            case "GAME_GET_CHANGED_TERRITORIES":
                onChangedTerritories((CountryResponse) response);
                break;

            case "GAME_FINISH_TURN":
                onTurnFinished((TurnoResponse) response);
                break;

            case "SERVER_VERSION":
                // A version reply refreshes the board and is also passed to the parent.
                refreshGame();
                return super.handleEvent(method, response, error);

            default:
                return super.handleEvent(method, response, error);
        }

        return true;
    }

    /**
     * Risposta alla fine del turno
     */
    private void onTurnFinished(TurnoResponse response) {
        try {
            // Any non-null reply counts as success; its content is not read.
            if (response == null) {
                throw new Exception(activity.getString(StringIds.genericError));
            }
        } catch (Exception ex) {
            // A failed end turn shows the end-turn item again so the player can retry.
            setReinforceEnabled(true);
        } finally {
            // Clearing 8 also sets 32, so the battlefield is reread before placement resumes.
            clearFlag(8);
        }
    }

    /**
     * Prepara la barra delle azioni
     */
    @Override
    protected void resetActionBar() {
        super.resetActionBar();

        // No subtitle and no drawer toggle on this screen.
        activity.getSupportActionBar().setSubtitle("");

        activity.getDrawerToggle().setDrawerIndicatorEnabled(false);
        activity.updateToolbar();
    }

    /**
     * Abilita la voce delle carte
     */
    public void setTradeEnabled(boolean fNewValue) {
        // The menu is rebuilt only when the value changes.
        if (tradeEnabled != fNewValue) {
            tradeEnabled = fNewValue;

            // trigger
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Segnala messaggi di chat non letti
     */
    public void setChatVisible(boolean fNewValue) {
        if (chatVisible != fNewValue) {
            chatVisible = fNewValue;

            // trigger
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Registra un errore nel log
     */
    @Override
    public void onError(String message) {
        // Errors reported by ResponseException end up in the event log.
        addLog(Outcome.ERROR, message);
    }

    /**
     * Un errore di connessione remota chiude la sessione
     */
    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);

        // A remote service that reports itself disconnected on this message ends the session;
        // local services are not affected.
        if (m != null && m.what == -10000 && !((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isConnected() && ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getType() == Type.REMOTE) {
            stopPolling();

            finishSession(false);
        }
    }

    /**
     * Abilita la voce di fine turno
     */
    public void setReinforceEnabled(boolean fNewValue) {
        // Changes only trigger a menu rebuild, where end turn is shown on the map page.
        if (reinforceEnabled != fNewValue) {
            reinforceEnabled = fNewValue;

            // trigger
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Abilita la voce dell'obiettivo
     */
    public void setBonusEnabled(boolean fNewValue) {
        // Controls the objective item in the map page menu.
        if (bonusEnabled != fNewValue) {
            bonusEnabled = fNewValue;

            // trigger
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Il cambio di configurazione rende necessario reinizializzare gli oggetti
     */
    @Override
    public void onConfigurationChanged(Configuration cfg) {
        super.onConfigurationChanged(cfg);

        // Resume without resetting the turn, since only the configuration changed.
        onGameResumed(true);
    }

    /**
     * Questo metodo si chiama per la prima volta sia al momento della creazione del Fragmento che al
     * ripristino
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Arguments missing leaves viewer false.
        if (getArguments() != null) {
            viewer = getArguments().getBoolean("viewer");
        }
    }

    /**
     * Ti permette di creare un'istanza del layout nel ViewGroup container
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).load();

        // Sound loading here is paired with the release in onDestroyView.
        binding = GameScreenBinding.inflate(inflater, container, false);

        View view = binding.getRoot();

        // The tabs of the stats page are bound from their own included layout.
        TabsBinding tabsBinding = TabsBinding.bind(view.findViewById(ViewIds.tabsLayout));

        tabAdapter = new TabPagerAdapter(this, tabsBinding);

        tabsBinding.pager.setAdapter(tabAdapter);

        // colore del testo delle schede dal tema
        TypedArray textColors = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        // Tab text takes the theme's primary text colour; the TypedArray is recycled right after
        // use.
        tabsBinding.tabs.setTabTextColors(textColors.getColorStateList(0));
        textColors.recycle();
        // Null tint keeps tab icons in their own colours.
        tabsBinding.tabs.setTabIconTint(null);

        // colleghiamo le schede al viewpager
        new TabLayoutMediator(tabsBinding.tabs, tabsBinding.pager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // The adapter sets each tab's label or icon.
                tabAdapter.configureTab(tab, position);
            }
        }).attach();

        return view;
    }

    /**
     * Chiamato alla distruzione della vista
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The binding is dropped so the destroyed view is not held.
        binding = null;

        ((SoundManager) ((CustomApplication) getApp()).getAppComponent().getSoundManager()).release();
    }

    /**
     * L'utente seleziona un'opzione dal menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // End turn forces the turn closed through reloadBoard(true), even if isTurnDone says
        // otherwise.
        if (id == ViewIds.actionEndTurn) {
            reloadBoard(true);

            return true;
        } else if (id == ViewIds.actionObjective) {
            showObjectives();

            return true;
        } else if (id == ViewIds.actionCards) {
            showCards();

            return true;
        } else if (id == ViewIds.actionChat) {
            showChatPage();

            return true;
        } else if (id == ViewIds.actionHelp) {
            showHelp();

            return true;
        } else if (id == ViewIds.actionStats) {
            showStats();

            return true;
        } else if (id == ViewIds.actionRanking) {
            showRanking();

            return true;
        } else if (id == ViewIds.actionLeave) {
            // Leaving stops polling first, and leaveGame(true) asks canPlayLocally whether to keep
            // the session.
            stopPolling();

            leaveGame(true);

            return true;
        } else if (id == ViewIds.actionExit) {
            // dobbiamo uscire
            if (!loggedIn || gameState == GameEvent.GIOCO_TERMINATO || gameState == GameEvent.SESSIONE_RIMOSSA) {
                // Exit without confirmation before the game starts, after it ends, or after the
                // session was removed.
                stopPolling();

                // The session id is stored before leaving so it can be found again later.
                if (activity.getUtente() != null && activity.getUtente().getSessione() != null) {
                    // memorizzo l'ultima sessione
                    ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getConfig()).setLastSessionId(activity.getUtente().getSessione().getIdSessione());
                }

                leaveGame(false);

                return true;
            } else {
                // During a running game the confirm dialog asks first; it is not stacked if
                // already showing.
                if (!confirmDialog.isShowing()) {
                    confirmDialog.showDialog(activity.getSupportFragmentManager());
                }

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sospende le viste e il polling
     */
    @Override
    public void onPause() {
        // Marked paused first so a logout reply arriving now does not finish the session.
        paused = true;

        // Views exist only after setup, so they are paused only then.
        if (resumed) {
            binding.mapView.onPauseView();
            binding.objectiveView.onPauseView();
            binding.cardView.onPauseView();
        }

        // Tells the push listener that the player is in a game but not watching.
        FcmListenerService.setGameStatus(GameState.STARTED_NOT_PLAYING);

        // Stopping keeps the cursors in previousPolling for the next resume.
        stopPolling();

        super.onPause();
    }

    /**
     * Aggiorna le voci del menu in base alla pagina visibile
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Missing menu items throw inside; the catch keeps the menu from failing.
        try {
            if (binding.animator != null) {
                // Page 0 is the lobby: chat and exit only.
                if (binding.animator.getDisplayedChild() == 0) {
                    menu.findItem(ViewIds.actionChat).setIcon(chatVisible ? DrawableIds.chatUnread : DrawableIds.chatRead).setVisible(chatEnabled);
                    menu.findItem(ViewIds.actionExit).setVisible(true);
                } else if (binding.animator.getDisplayedChild() == 5) {
                    menu.findItem(ViewIds.actionHelp).setVisible(true);

                    // On the chat page exit shows only before the game has started.
                    menu.findItem(ViewIds.actionExit).setVisible(!loggedIn);
                } else if (binding.animator.getDisplayedChild() == 1 && !binding.mainLayout.isShown()) {
                    // On the map, items show only while the attack bar is hidden.
                    menu.findItem(ViewIds.actionEndTurn).setVisible(reinforceEnabled);
                    menu.findItem(ViewIds.actionObjective).setVisible(bonusEnabled);
                    menu.findItem(ViewIds.actionCards).setVisible(tradeEnabled);
                    menu.findItem(ViewIds.actionChat).setIcon(chatVisible ? DrawableIds.chatUnread : DrawableIds.chatRead).setVisible(chatEnabled);
                    menu.findItem(ViewIds.actionStats).setVisible(true);
                    menu.findItem(ViewIds.actionRanking).setVisible(true);
                    // Leave is offered only in tournaments and only while the game is running and
                    // the player is still in it.
                    menu.findItem(ViewIds.actionLeave).setVisible(positionRanking && gameState != GameEvent.GIOCO_TERMINATO && gameState != GameEvent.SESSIONE_RIMOSSA && gameState != GameEvent.GIOCATORE_ELIMINATO);
                    menu.findItem(ViewIds.actionExit).setVisible(true);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A real resume: the posted refresh clears turnActive.
        onGameResumed(false);
    }

    /**
     * Aggiorna il gioco e, in chiusura, chiude i dialoghi aperti
     */
    @Override
    public boolean isLoginCheckDone() {
        if (isActive()) {
            // Refresh only after setup, so a check before attachProviders does not touch missing
            // state.
            if (resumed) {
                try {
                    refreshGame();
                } catch (Exception ignored) {
                }
            }

            // When closing, any open dialogs are dismissed; errors from dismissing are ignored.
            if (closing) {
                if (endDialog != null) {
                    try {
                        endDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }

                if (tradeDialog != null) {
                    try {
                        tradeDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }

                if (confirmDialog != null) {
                    try {
                        confirmDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // When not closing, the parent handles navigation.
                goBack();
            }
        }

        // False tells the caller the screen is closing.
        return !closing;
    }

    @Override
    public void attachProviders() {
        // Cleared so a new session can close again.
        closing = false;

        resetActionBar();

        // setupGame must finish before resumed is set; onGameResumed and onPause check resumed.
        setupGame();

        // allow a correct resumption
        resumed = true;
    }

    private void setupGame() {
        // Any exception during setup sends the player back to the lobby.
        try {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            // Shown later by onGameStatusReceived when the server says this address is already in
            // a game.
            snackbar = Snackbar.make(activity.getCoordinatorLayout(), activity.getString(StringIds.alreadyInGame), Snackbar.LENGTH_INDEFINITE);

            ToastUtils.styleSnackbar(snackbar, 5);

            snackbar.setAction(StringIds.ok, new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    snackbar.dismiss();
                }
            });

            // Login state starts over for each setup.
            waitingServer = false;
            requestPending = false;
            loggedIn = false;

            binding.animator.setInAnimation(activity, AnimResources.slideIn);
            binding.animator.setOutAnimation(activity, AnimResources.slideOut);

            // A missing session throws here and the catch leaves the game.
            Sessione sessione = activity.getUtente().getSessione();
            Maps currentWorld = sessione.getMappa();

            // Tournament sessions turn on positionRanking.
            positionRanking = sessione.isTorneo();

            // The first status then applies changed territories in full.
            activity.getUtente().setResume(true);

            ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getConfig()).setKeepSession(false);
            ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getConfig()).setPendingUtente(activity.getUtente());

            // carico la mappa della sessione
            GameData.setRegion(activity.getResources(), Regions.valueOf(currentWorld.name()));

            Profile p = activity.getProfile();

            if (p != null) {
                // Chat is on unless the profile's CHAT_ENABLED extra is N. Then chat stays on only
                // if chatDisabled is N ignoring case, so a missing chatDisabled also turns it off.
                // Tournaments and viewers never chat. Without a profile the earlier value is kept.
                chatEnabled = !"N".equalsIgnoreCase(p.getExtra(String.class, "CHAT_ENABLED"));

                boolean rude = !"N".equalsIgnoreCase(p.getExtra(String.class, "chatDisabled"));

                chatEnabled = !positionRanking && !viewer && chatEnabled && !rude;
            }

            // Any poller left from an earlier session is stopped and its cursors forgotten, so
            // polling starts from the beginning.
            stopPolling();
            previousPolling = null;

            // A state left from an earlier game that ended or was removed closes the screen right
            // away.
            if (gameState == GameEvent.GIOCO_TERMINATO || gameState == GameEvent.SESSIONE_RIMOSSA) {
                leaveGame(false);

                return;
            }

            // salta le animazioni delle mosse altrui
            binding.skipButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Skipping locks the map so later moves are written directly, and
                    // finishMovements ends the queued ones.
                    mapLocked = true;

                    binding.mapView.finishMovements();

                    binding.skipButton.setVisibility(View.GONE);
                }
            });

            // ruota dei carrarmati da posizionare
            tankWheel = new ChoiceWheelAdapter(activity);

            // The three wheels share the same item layout and text view.
            tankWheel.setItemLayout(LayoutIds.wheelItem);

            tankWheel.setItemTextId(ViewIds.wheelText);

            binding.tankWheel.setViewAdapter(tankWheel);

            // ruota dei dadi d'attacco
            armyWheel = new ChoiceWheelAdapter(activity);

            armyWheel.setItemLayout(LayoutIds.wheelItem);

            armyWheel.setItemTextId(ViewIds.wheelText);

            binding.firstWheel.setViewAdapter(armyWheel);

            countryWheel = new ChoiceWheelAdapter(activity);

            countryWheel.setItemLayout(LayoutIds.wheelItem);

            countryWheel.setItemTextId(ViewIds.wheelText);

            binding.thirdWheel.setViewAdapter(countryWheel);

            // Changing the dice keeps the count wheel at least as high as the dice, e.g. count 2
            // with dice raised to 3 becomes 3 with range 3..tanks-1.
            binding.firstWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                    // sistema la ruota di sinistra con la destra
                    if (attackerCountry != null) {
                        int min = armyWheel.valueAt(newValue);
                        // The old count is raised to the new minimum, then clamped to the new
                        // maximum.
                        int newPosition = Math.max(min, countryWheel.valueAt(binding.thirdWheel.getCurrentItem()));

                        // ricostruiamo la ruota
                        countryWheel.setRange(min, attackerCountry.getTanksNumber() - 1);

                        int finalNewPosition = countryWheel.indexOfValue(Math.min(newPosition, countryWheel.getMaxValue()));

                        binding.thirdWheel.setCurrentItem(finalNewPosition);
                    }
                }
            });

            // Spara i dadi o modifica la ruota?
            binding.fireButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // A visible dice wheel fires an attack, even in wave mode; only the count
                    // wheel means a move; neither refreshes the board.
                    if (binding.firstWheel.getVisibility() == View.VISIBLE) {
                        sendAttack();
                    } else if (binding.thirdWheel.getVisibility() == View.VISIBLE) {
                        sendMoveTanks();
                    } else {
                        refreshGame();
                    }
                }
            });

            // log degli eventi
            logAdapter = new StatusAdapter(activity, new ArrayList());

            binding.logList.setAdapter(logAdapter);

            // chat di gioco
            chatAdapter = new MessageAdapter((BaseActivity) activity, new ArrayList(), activity.getUtente(), new MessageAdapter.MessageListener() {
                @Override
                public void onMessageAction(final Utente user, final Messaggio message) {
                    // The dialog is not stacked if already showing.
                    if (!noticeDialog.isShowing()) {
                        noticeDialog.setMessageText(activity.getString(StringIds.reportQuestion, message.getUtente().getProfile().getUsername()));

                        noticeDialog.setPositiveButton(StringIds.yes, new DebouncedClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).reportChat(user, message);
                            }
                        });

                        noticeDialog.showDialog(activity.getSupportFragmentManager());
                    }
                }
            });

            binding.chatList.setAdapter(chatAdapter);

            // Viewers get no welcome line with their colour.
            if (!viewer) {
                addLog(Outcome.NORMAL, activity.getString(StringIds.welcomePlayer, activity.getUtente().getProfile().getUsername(), getTankColorName(activity.getUtente().getColore())));
            }

            // informazioni di gioco
            String okStr = activity.getString(StringIds.yes);
            String noStr = activity.getString(StringIds.no);
            // A summary of the session's rules is logged so players can see them in the event log.
            String rules = "ID: " + sessione.getIdSessione() + "\n" +
                    activity.getString(StringIds.mapLabel) + ": " + getMapTitle(currentWorld) + "\n" +
                    activity.getString(StringIds.freeMovesLabel) + ": " + (sessione.isRinforzi() ? okStr : noStr) + "\n" +
                    activity.getString(StringIds.nuclearLabel) + ": " + (sessione.isAttaccoOndata() ? okStr : noStr) + "\n" +
                    activity.getString(StringIds.limitedTurnsLabel) + ": " + (sessione.isTanksLimited() ? okStr : noStr) + "\n" +
                    activity.getString(StringIds.showObjectivesLabel) + ": " + (sessione.isShowNumberOfCards() ? okStr : noStr) + "\n" +
                    activity.getString(StringIds.bonusCardsLabel) + ": " + (sessione.isCardsLimited() ? okStr : noStr) + "\n" +
                    activity.getString(StringIds.timedLabel) + ": " + (sessione.isTorneo() ? okStr : noStr) + "\n"
                    ;

            addLog(Outcome.NORMAL, rules);

            // Clears any error on the chat input and empties it.
            ViewUtils.clearErrorOnInput(binding.inputLayout);

            binding.inputLayout.getEditText().setText("");
            binding.secondButton.setOnClickListener(sendChatListener);

            binding.objectiveView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    refreshGame();
                }
            });

            // The card view uses the player's colour to mark own territories.
            binding.cardView.setUserColor(activity.getUtente().getColore());

            binding.cardView.setOnCombinationSelectedListener(new CardView.CombinationSelectedListener() {
                @Override
                public void onCombinationSelected(List list) {
                    onCardsSelected(list);
                }
            });

            // prepariamo lo stato interno
            placedCountries.clear();

            // State is reset for the new session; the lobby phase is LOGIN.
            turnActive = false;
            battlefield = null;
            attackerCountry = null;
            defenderCountry = null;
            gameState = GameEvent.LOGIN;
            reinforceEnabled = false;
            bonusEnabled = false;
            tradeEnabled = false;
            chatVisible = false;

            // Synchronized because this list is also reached from adapter work outside this
            // method.
            playerAdapter = new RankingAdapter((BaseActivity) activity, Collections.synchronizedList(new ArrayList()), RankingAdapter.DisplayMode.PROFILE);

            // Outside tournaments the lobby starts with the player's own row and a disabled,
            // hidden start button; status polls change it.
            if (!positionRanking) {
                PlayerSlot slot = new PlayerSlot();

                slot.setProfile(activity.getProfile());
                slot.setColor(activity.getUtente().getColore());

                playerAdapter.add(slot);

                binding.statusText.setText(activity.getString(StringIds.waitingPlayers, activity.getUtente().getSessione().getMinHumanNumber()));
                binding.playerList.setAdapter(playerAdapter);

                binding.fourthButton.setEnabled(false);
                binding.fourthButton.setVisibility(View.GONE);
            } else {
                // computerNumber + 1 counts this player with the computers.
                binding.statusText.setText(activity.getString(StringIds.playersReady, activity.getUtente().getSessione().getComputerNumber() + 1));
            }

            // Confirming exit stops polling and leaves with the stored keep-session choice.
            confirmDialog = new MessageDialog().setIconRes(android.R.drawable.ic_dialog_alert).setSubtitleRes(StringIds.exitTitle).setMessageRes(StringIds.exitMessage).setPositiveButton(StringIds.yes, new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    stopPolling();

                    leaveGame(false);
                }
            }).setNegativeButton(StringIds.no, null);

            noticeDialog = new MessageDialog().setSubtitleRes(StringIds.reportTitle).setIconRes(DrawableIds.reportIcon).setNegativeButton(StringIds.no, null);

            // The no button clears the selection; the yes button is set per trade in
            // onCardsSelected.
            tradeDialog = new MessageDialog().setSecondaryButton(StringIds.no, new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    binding.cardView.clearSelection();
                }
            });

            // Map not loaded yet and waitingServer false, so this shows the map page; onMapLoaded
            // then switches to the lobby.
            refreshGame();

            // initialize map
            activity.showProgressMessage(true, getString(StringIds.loadingMap));

            // The map view is told whether the service is remote.
            binding.mapView.setIsRemote(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getType() == Type.REMOTE);
            binding.mapView.setOnViewEventListener(new MapView.OnMapEventListener() {
                @Override
                public void onMapLoaded() {
                    // Once the map is loaded, polling starts and the board switches to the waiting
                    // page.
                    activity.setLoading(false);

                    startPolling();

                    waitingServer = true;

                    // Posted so the refresh runs after this callback returns.
                    activity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                refreshGame();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }

                @Override
                public void onAnimationEnded(final boolean refresh) {
                    activity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The skip button hides when animations end.
                                binding.skipButton.setVisibility(View.GONE);

                                // Territories are reread when the map asks for it or when skip was
                                // pressed, since skipped moves may be incomplete.
                                if (refresh || mapLocked) {
                                    ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getChangedTerritories(activity.getUtente());
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }

                @Override
                public void onCountryTapped(final Country c, final boolean remove) {
                    // Every tap goes to changeTanks; the remove flag comes from the map view.
                    changeTanks(c, remove);
                }

                @Override
                public void onError(Throwable t) {
                    // A map error stops polling and leaves.
                    stopPolling();

                    leaveGame(false);
                }
            });
        } catch (Exception ex) {
            // in caso di errore si torna alla lobby
            leaveGame(false);
        }
    }

    /**
     * Questa routine controlla che una determinata flag sia bloccata
     */
    private boolean isMapLockedOrOption(int value) {
        // True if any bit of value is pending, e.g. 34 against flags 32 gives 32, so blocked.
        return (value & pendingFlags) > 0;
    }

    /**
     * Thread di polling dello stato di gioco e della chat
     */
    private final class PollingThread extends Thread {
        /**
         * Set by requestStop; read both by the loop and by results it has already posted.
         */
        private volatile boolean stopped;
        /**
         * Minimum time between polls: 500 ms locally, 3000 ms for a remote service; the loop's 1 s
         * sleep sets the real floor.
         */
        private volatile int intervalMs = 500;
        /**
         * Updated only when a reply is handled on the main thread.
         */
        private volatile long lastPoll;
        /**
         * Chat cursor sent with each chat request.
         */
        private volatile long lastMessageId;
        private volatile long lastChangeId;
        /**
         * Second chat cursor, from the last chat message id.
         */
        private volatile int lastChangeTurn;
        /**
         * Game cursors sent with each status request, set from game messages.
         */
        private volatile int phase;

        public PollingThread() {
            super("PollingThread");

            // usiamo un intervallo maggiore nel caso di server remoto
            if (((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getType() == Type.REMOTE) {
                // A remote service is polled less often.
                this.intervalMs = 3000;
            }
        }

        /**
         * Synchronized setters write the same volatile fields the loop and posted results read.
         */
        public synchronized void requestStop() {
            stopped = true;
        }

        public synchronized void setPhase(int phase) {
            this.phase = phase;
        }

        /**
         * Unsynchronized; the volatile field is enough for a single write.
         */
        public void setLastMessageId(long lastMessageId) {
            this.lastMessageId = lastMessageId;
        }

        public synchronized void setLastChangeTurn(int lastChangeTurn) {
            this.lastChangeTurn = lastChangeTurn;
        }

        public void setLastChangeId(long lastChangeId) {
            this.lastChangeId = lastChangeId;
        }

        @Override
        public void run() {
            // The loop ends when stopped or the activity is finishing.
            while (!stopped && !activity.isFinishing()) {
                // The interval is measured from the last handled reply.
                if ((SystemClock.elapsedRealtime() - lastPoll) > intervalMs) {
                    // Status is fetched on this thread only while the game runs and the map data
                    // is loaded; otherwise null.
                    final Response polling = (gameState != GameEvent.GIOCO_TERMINATO && GameData.isLoaded()) ? ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getGameStatus(activity.getUtente(), lastChangeId, phase) : null;
                    // No chat is fetched in tournaments.
                    final MessaggioResponse chatStatus = positionRanking ? null : ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getChatMessages(activity.getUtente(), lastMessageId, lastChangeTurn);

                    // Results are handled on the main thread, where all the fragment's state is
                    // changed.
                    activity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A result fetched before stopPolling (e.g. on exit) is dropped:
                            // handled after the exit, it would put the session back on the player.
                            if (stopped) {
                                return;
                            }

                            try {
                                // Ended games, unloaded maps and null replies are ignored.
                                if (gameState != GameEvent.GIOCO_TERMINATO && GameData.isLoaded() && polling != null) {
                                    // A version reply without its response shows the version
                                    // dialog; with one it means the game is gone, so the screen
                                    // leaves.
                                    if ("SERVER_VERSION".equals(polling.getMethod())) {
                                        if (polling.getWsResponse() == null) {
                                            if (!activity.getVersionDialog().isShowing()) {
                                                activity.getVersionDialog().showDialog(activity.getSupportFragmentManager());
                                            }
                                        } else {
                                            // il gioco non è più disponibile...
                                            stopPolling();

                                            leaveGame(false);
                                        }
                                    } else {
                                        // A normal reply dismisses a version dialog left on
                                        // screen.
                                        if (activity.getVersionDialog().isShowing()) {
                                            activity.getVersionDialog().dismiss();
                                        }

                                        // The status goes through the same handler as replies from
                                        // handleEvent.
                                        onGameStatusReceived(polling.getStatoGiocoResponse());

                                        lastPoll = SystemClock.elapsedRealtime();
                                    }
                                }

                                // Chat is handled on every pass outside tournaments, even when no
                                // status was handled.
                                if (!positionRanking) {
                                    onChatReceived(chatStatus);

                                    lastPoll = SystemClock.elapsedRealtime();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }

                // Yield then sleep one second; the sleep ignores interrupts, so stopping takes
                // effect after it.
                Thread.yield();
                SystemClock.sleep(1000L);
            }
        }
    }
}
