/*
 * Runs the game lobby: colour and map pickers, a list of online sessions, lobby chat, rankings, a
 * free-coins dialog, and the starts of games against the computer, online or over Bluetooth.
 * attachProviders calls resetActionBar and then initLobby, which builds every adapter and dialog
 * and ends by starting SessionPollThread. That thread fetches data off the main thread and posts
 * UI updates to the activity's handler. Server replies arrive in handleEvent and are routed by
 * event name to the on...Response methods. screenState and the button14 tag record the panel shown
 * and what the main button does, and initLobby replays screenState to restore the panel.
 */
package app.game2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.MessaggioResponse;
import com.zallalio.risik.connection.beans.RankingResponse;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.SessioneResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.UtenteResponse;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.risik.server.engine.EngineEnvironment;
import com.zallalio.risik.service.FcmListenerService;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.ProfileResponse;
import com.zallalio.utils.connection.beans.Version;
import com.zallalio.utils.connection.beans.enums.Codes;
import com.zallalio.utils.connection.beans.enums.Type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.activities.BaseActivity;
import app.adapters.ColorAdapter;
import app.adapters.EnvironmentAdapter;
import app.adapters.MapAdapter;
import app.adapters.MessageAdapter;
import app.adapters.RankingAdapter;
import app.adapters.ScoreListAdapter;
import app.adapters.SessionAdapter;
import app.bluetooth.BluetoothService;
import app.bluetooth.BluetoothServiceListener;
import config.GameConfig;
import app.core.DebouncedClickListener;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.ViewUtils;
import app.dialog2.ListDialog;
import app.dialog2.MessageDialog;
import app.game.MapChoice;
import app.game.NamedColor;
import app.game.PlayerSlot;
import app.game.SessionState;
import app.ids.DrawableIds;
import app.ids.FlagIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.resources.AnimResources;
import app.resources.AppResources;
import app.ui.binding.MainScreenBinding;
import ads.AdFormat;
import ads.AdUnit;
import bluetooth.MdsBluetoothService;
import service.game.GameService;
import ui.dialog.ButtonDialogFragment;

public class GameLobbyFragment extends DrawerBaseFragment implements BluetoothServiceListener {

    /**
     * Background loop that wakes about once a second until requestStop is called. Every 3000 ms of
     * elapsed realtime it fetches the server version, the available sessions and new lobby chat;
     * every 30000 ms it reloads the profile. On every pass it posts a coins and reward-dialog
     * update and hands at most one queued invitation to an InvitationRunnable. Network calls run
     * on this thread, and every view change is posted to the activity's handler.
     */
    final class SessionPollThread extends Thread {


        /**
         * Exposed so InvitationRunnable and the invitation click listeners can reach the lobby's
         * activity, app and buildUtente.
         */
        final GameLobbyFragment fragment = GameLobbyFragment.this;
        /**
         * These fields are volatile because this thread writes them while runnables on the main
         * thread and the coins CountDownTimer read them. The timestamps hold
         * SystemClock.elapsedRealtime values and start at zero, so the first pass normally runs
         * every timed step.
         */
        private volatile boolean stopRequested;
        private volatile boolean chatSettingsChanged;
        private volatile long lastPollTime;
        private volatile long lastRefresh;
        private volatile long lastProfileRefresh;
        private volatile long lastRewardCheck;
        /**
         * chatSince and chatType are passed unchanged to getLobbyChatMessages. addChatMessage sets
         * them from the last chat message received (its server date and its id), and startPolling
         * copies them into a replacement thread.
         */
        private volatile int chatType;
        private volatile long chatSince;
        /**
         * One adapter and one dialog per thread, reused for every invitation. The invitation queue
         * is only drained while this dialog is closed, so invitations are shown one at a time.
         */
        final RankingAdapter profileAdapter;
        final ListDialog sessionDialog;

        /**
         * Created by startPolling on the main thread, so the adapter and dialog are built there
         * rather than on the worker thread.
         */
        public SessionPollThread() {
            super("SessionsThread");
            profileAdapter = new RankingAdapter((BaseActivity) activity, new ArrayList<PlayerSlot>(), RankingAdapter.DisplayMode.PROFILE);
            profileAdapter.setListener(profileListener);
            sessionDialog = new ListDialog().setSubtitleRes(StringIds.w0)
                    .setAdapter(profileAdapter);
        }

        /**
         * Only sets the flag. The loop sees it at its next check, which can be up to a second
         * later plus the time of any network call already running, because SystemClock.sleep does
         * not return early on interrupt.
         */
        public synchronized void requestStop() {
            stopRequested = true;
        }

        public synchronized void setChatType(int chatType) {
            this.chatType = chatType;
        }

        public void setChatSince(long chatSince) {
            this.chatSince = chatSince;
        }

        @Override
        public void run() {
            // Thread has no Runnable target here, so super.run() does nothing.
            super.run();
            while (!stopRequested) {
                // Timestamp of this pass. The interval checks below and the coins timer compare
                // against it instead of reading the clock again.
                lastPollTime = SystemClock.elapsedRealtime();
                // Refreshes at most every 3000 ms although the loop wakes every 1000 ms. With
                // lastRefresh at 10000, the passes at 11000, 12000 and 13000 skip and the pass at
                // 14000 fetches. Only the posted runnable advances lastRefresh, and only after an
                // online update, so while offline this block runs on every pass.
                if (lastPollTime - lastRefresh > 3000) {
                    Version version = null;
                    SessioneResponse sessioneResponse = null;
                    MessaggioResponse chatResponse = null;
                    // When offline all three results stay null, but the runnable is still posted
                    // so it can disable the main button and show the offline notice.
                    if (((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected()) {
                        version = ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getVersion();
                        sessioneResponse = ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getAvailableGames(activity.getProfile());
                        chatResponse = ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getLobbyChatMessages(activity.getProfile(), chatSince, chatType);
                    }
                    final Version finalVersion = version;
                    final SessioneResponse finalSessioneResponse = sessioneResponse;
                    final MessaggioResponse finalChatResponse = chatResponse;
                    // Views may only be touched on the main thread, so the results are handed over
                    // through the activity handler as final copies.
                    activity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only tags 0 and 3, the session-list modes, depend on the
                                // selected session; any other tag re-enables the main button.
                                // Offline, the button is disabled and stays so until an online
                                // pass re-evaluates it. With no selected session it is left as it
                                // is.
                                if (binding.button14.getTag() != null && (((Integer) binding.button14.getTag()) == 0 || ((Integer) binding.button14.getTag()) == 3)) {
                                    if (!((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected()) {
                                        binding.button14.setEnabled(false);
                                    }
                                    else {
                                        SessionState selectedSession = sessionAdapter.getSelected();
                                        if (selectedSession != null) {
                                            // Tag 0 enables the button when the selected entry is
                                            // active, or has a Sessione that is not private. Tag 3
                                            // enables it only for an inactive entry whose Sessione
                                            // exists and is private. For example, an inactive
                                            // private session disables the button under tag 0 and
                                            // enables it under tag 3.
                                            if (((Integer) binding.button14.getTag()) == 0) {
                                                binding.button14.setEnabled(!(!selectedSession.isActive() && (selectedSession.getSession() == null || selectedSession.getSession().isPrivata())));
                                            }
                                            else {
                                                binding.button14.setEnabled(!(selectedSession.isActive() || selectedSession.getSession() == null || !selectedSession.getSession().isPrivata()));
                                            }
                                        }
                                    }
                                }
                                else {
                                    binding.button14.setEnabled(true);
                                }
                                // Online, the notice is hidden only when it holds the offline
                                // text, so a version message stays for showVersion to manage. Then
                                // the fetched data is applied and the refresh time recorded.
                                if (((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected()) {
                                    if (binding.textView1.getVisibility() == View.VISIBLE && binding.textView1.getText().toString().equals(activity.getString(StringIds.c0))) {
                                        binding.textView1.setVisibility(View.GONE);
                                    }
                                    showVersion(finalVersion);
                                    onSessionsLoaded(finalSessioneResponse);
                                    onChatMessagesReceived(finalChatResponse);
                                    lastRefresh = SystemClock.elapsedRealtime();
                                }
                                else if (binding.textView1.getVisibility() == View.GONE || !binding.textView1.getText().toString().equals(activity.getString(StringIds.c0))) {
                                    binding.textView1.setText(StringIds.c0);
                                    binding.textView1.setVisibility(View.VISIBLE);
                                }
                            }
                            catch (Exception ignored) {
                            }
                        }
                    });
                }
                // Reloads the profile every 30000 ms, only when online and a profile exists.
                // lastProfileRefresh is advanced before the call, so a failed request waits for
                // the next interval.
                if (lastPollTime - lastProfileRefresh > 30000 && ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected()) {
                    Profile source = activity.getProfile();
                    if (source != null) {
                        lastProfileRefresh = SystemClock.elapsedRealtime();
                        ProfileResponse response = ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).retrieveProfile(source);
                        if (response != null && response.getCode() == Codes.SUCCESS) {
                            Profile target = response.getProfile();
                            if (target != null) {
                                // The reloaded profile gets an upper-cased username and keeps the
                                // password and emails of the local profile before updateProfile
                                // replaces it.
                                target.setUsername(target.getUsername().toUpperCase(Locale.US));
                                target.setPassword(source.getPassword());
                                target.setEmails(source.getEmails());
                                // True when either chat extra differs between the old and the
                                // reloaded profile. It keeps its value until the next reload, so
                                // the posted runnable invalidates the options menu on every pass
                                // in between.
                                chatSettingsChanged = (!StringUtils.areEqual(source.getExtra(String.class, "CHAT_GLOBAL_ENABLED"), target.getExtra(String.class, "CHAT_GLOBAL_ENABLED")) ||
                                        !StringUtils.areEqual(source.getExtra(String.class, "chatDisabled"), target.getExtra(String.class, "chatDisabled")));
                                activity.updateProfile(target);
                            }
                        }
                    }
                }
                // Posted on every pass, separate from the 3000 ms refresh. It updates the coins
                // label and the enabled state of the reward dialog's buttons.
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Profile profile = activity.getProfile();
                            if (profile != null) {
                                if (chatSettingsChanged) {
                                    activity.invalidateOptionsMenu();
                                }
                                binding.textView3.setText(String.valueOf(activity.getProfile().getExtra(Integer.class, "coins")));
                                // Time left before free coins can be claimed, from a 1800000 ms
                                // (30 minute) window after the activity's coins timestamp. A claim
                                // 600000 ms before this pass leaves 1200000 ms. A timer is only
                                // created when none exists, so a running countdown keeps the
                                // duration it started with.
                                final long coinsDelay = 1800000 - (lastPollTime - activity.getCoinsTimestamp());
                                if (coinsDelay > 0) {
                                    if (coinsTimer == null) {
                                        coinsTimer = new CountDownTimer(coinsDelay, 1000) {

                                            @Override
                                            public void onTick(long remaining) {
                                                // Whole seconds left, shown as minutes and seconds:
                                                // 125000 ms gives 125, passed on as 2 and 5.
                                                long value = (remaining / 1000);
                                                rewardDialog.setSecondary(false, activity.getString(StringIds.p0, value / 60, value % 60));
                                                // Ad availability is checked again at most every
                                                // 10000 ms, measured against the poll thread's last
                                                // pass time.
                                                if (lastPollTime - lastRewardCheck > 10000) {
                                                    lastRewardCheck = SystemClock.elapsedRealtime();
                                                    AdUnit adUnit = activity.getAdUnit(AdFormat.REWARDED_VIDEO);
                                                    rewardDialog.setPrimaryEnabled(adUnit.hasLoadedAd());
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                // When the countdown ends, the free-coins button
                                                // becomes usable if a signature exists, the network
                                                // is up and a profile is loaded. Clearing coinsTimer
                                                // lets a later pass start a new countdown.
                                                rewardDialog.setSecondaryEnabled(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).hasSignature() &&
                                                        ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected() &&
                                                        activity.getProfile() != null);
                                                if (lastPollTime - lastRewardCheck > 10000) {
                                                    lastRewardCheck = SystemClock.elapsedRealtime();
                                                    AdUnit adUnit = activity.getAdUnit(AdFormat.REWARDED_VIDEO);
                                                    rewardDialog.setPrimaryEnabled(adUnit.hasLoadedAd());
                                                }
                                                coinsTimer = null;
                                            }

                                        }.start();
                                    }
                                } else {
                                    // No waiting time left: any countdown is stopped and the
                                    // free-coins button follows the same enable rule as when a
                                    // countdown finishes.
                                    if (coinsTimer != null) {
                                        coinsTimer.cancel();
                                        coinsTimer = null;
                                    }
                                    rewardDialog.setSecondaryEnabled(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).hasSignature() &&
                                            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected() &&
                                            activity.getProfile() != null);
                                    if (lastPollTime - lastRewardCheck > 10000) {
                                        lastRewardCheck = SystemClock.elapsedRealtime();
                                        AdUnit adUnit = activity.getAdUnit(AdFormat.REWARDED_VIDEO);
                                        rewardDialog.setPrimaryEnabled(adUnit.hasLoadedAd());
                                    }
                                }
                            }
                            else {
                                // Without a profile the coins label shows zero.
                                binding.textView3.setText("0");
                            }
                        } catch (Exception exc) {
                            // Ignored
                        }
                    }
                });
                // At most one invitation is taken per pass, and only while the dialog is closed;
                // the rest wait in the FcmListenerService list. The entry is removed before the
                // age check, so one whose getDataIngresso lies 300000 or more behind this pass's
                // time is dropped without being shown.
                if (!FcmListenerService.getInvitedUsers().isEmpty()) {
                    if (!sessionDialog.isShowing()) {
                        Utente notification = FcmListenerService.getInvitedUsers().remove(0);
                        if (lastPollTime - notification.getDataIngresso() < 300000) {
                            activity.getHandler().post(new InvitationRunnable(this, notification));
                        }
                    }
                }
                // Waits 1000 ms between passes; SystemClock.sleep only returns after the full
                // delay, even if the thread is interrupted.
                Thread.yield();
                SystemClock.sleep(1000);
            }
        }
    }

    /**
     * Called by SessionAdapter when the selection changes. It resets the colour list, removes
     * colours already used in an available session, moves the map spinner to that session's map,
     * and selects the saved colour again when possible.
     */
    private final SessionAdapter.SelectionListener sessionListener = new SessionAdapter.SelectionListener() {

        @Override
        public void onSelected(SessionState session) {
            binding.button14.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.l, 0, DrawableIds.k, 0);
            // In join mode (tag 3) the button is enabled here only for an inactive entry; the poll
            // thread later applies its tag 3 rule, which also requires a private Sessione.
            boolean join = binding.button14.getTag() != null && ((Integer)binding.button14.getTag()) == 3;
            if (join) {
                binding.button14.setEnabled(session != null && !session.isActive());
                binding.button14.setText(StringIds.o1);
            }
            else {
                binding.button14.setText(StringIds.q1);
            }
            // All colours are restored before removing those taken by this session, so colours
            // taken by a previously selected session become selectable again.
            tankList.clear();
            tankList.addAll(tankItems);
            if (session != null && session.getSession() != null) {
                // Spinner positions follow Maps.values() order, because initLobby filled the map
                // list in that order.
                for (int i=0; i < Maps.values().length; i++) {
                    if (session.getSession().getMappa() == Maps.values()[i]) {
                        binding.spinnerSecond.setSelection(i);
                        break;
                    }
                }
                // Each used colour is looked up in tankItems by its enum ordinal, which works
                // because tankItems was built in TanksColor.values() order. An unavailable session
                // outside join mode switches the button to a different icon and label instead.
                if (session.getSession().isDisponibile()) {
                    for (TanksColor tank : (List<TanksColor>) session.getSession().getUsedColors()) {
                        tanksAdapter.removeItem((NamedColor) tankItems.get(tank.ordinal()));
                    }
                } else if (!join) {
                    binding.button14.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.l, 0, DrawableIds.p, 0);
                    binding.button14.setText(StringIds.u1);
                }
            }
            tanksAdapter.notifyDataSetChanged();
            // If no colour is left, the colour spinner is cleared and disabled.
            if (tanksAdapter.isEmpty()) {
                binding.spinnerFirst.setSelection(-1);
                binding.spinnerFirst.setEnabled(false);
            }
            else {
                // Otherwise the saved colour's position in tankList is selected. If nothing was
                // saved (-1) or that colour is not in tankList, the first entry is used.
                int newIndex = 0;
                if (((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getTankIndex() != -1) {
                    newIndex = tankList.indexOf(tankItems.get(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getTankIndex()));
                    if (newIndex == -1) {
                        newIndex = 0;
                    }
                }
                binding.spinnerFirst.setSelection(newIndex);
                binding.spinnerFirst.setEnabled(true);
            }
        }

    };

    /**
     * Shows button6 only while the config holds at least one starred or hidden profile. Both
     * RankingAdapters call it, and initLobby calls it once directly.
     */
    private final RankingAdapter.OnChangeListener profileListener = new RankingAdapter.OnChangeListener() {

        @Override
        public void onChanged() {
            if (((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getStarredProfiles().size() > 0 ||
                    ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getHiddenProfiles().size() > 0) {
                binding.button6.setVisibility(View.VISIBLE);
            }
            else {
                binding.button6.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Set by attachProviders; onResume restarts polling only once the lobby has been built.
     */
    private boolean shouldRefresh;
    private ButtonDialogFragment rewardDialog;
    /**
     * Countdown to the next free-coins claim. The poll runnable creates it, and onPause and
     * onDestroyView cancel it.
     */
    private CountDownTimer coinsTimer;
    private Snackbar snackbar;
    /**
     * pollThread is the running poller. previousPoll is the last stopped one, kept so a new thread
     * can continue chat from the same chatSince and chatType.
     */
    private SessionPollThread pollThread;
    private SessionPollThread previousPoll;
    private MessageDialog infoDialog;
    private MessageDialog waitDialog;
    private ListDialog engineDialog;
    private MessageAdapter chatAdapter;
    private ColorAdapter tanksAdapter;
    private EnvironmentAdapter engineAdapter;
    private SessionAdapter sessionAdapter;
    /**
     * Last ranking received. The period buttons and the search field filter it locally, and it is
     * cleared before a fresh request.
     */
    private RankingResponse rankingResponse;
    /**
     * tankItems holds one NamedColor per TanksColor in enum order and is never filtered. tankList
     * is the colour spinner's list, reset to tankItems and cut down by the colours a selected
     * session uses. getSelectedTankIndex maps from one to the other.
     */
    private final List tankItems = new ArrayList<>();
    private final List tankList = new ArrayList<>();
    private final List mapItems = new ArrayList<>();
    private final List pendingItems = new ArrayList<>();
    private MainScreenBinding binding;
    /**
     * sessionId and playerCount feed buildUtente for remote games. They are set by
     * validateSelection, by the private-session button and by PlayInvitationClick.
     */
    String sessionId;
    private int playerCount;
    /**
     * Which lobby panel is shown: 0 home, 1 to 3 from the ViewIds E, G and F buttons, 4 the
     * waiting view, 5 the ranking. initLobby uses it to restore the panel, and isLoginCheckDone
     * resets it to 0.
     */
    private int screenState;
    /**
     * Mirrors the last value given to setChatOpen, so the menu is only invalidated when the value
     * changes.
     */
    private boolean chatOpen;

    /**
     * Fills the ranking panel from a response. filter 1 picks the weekly lists, 2 the daily lists
     * and any other value the global ones. filtering is true for re-filters caused by typing,
     * which must not switch the displayed panel.
     */
    private void showRanking(RankingResponse response, int filter, boolean filtering) {
        try {
            activity.showCancelableProgress(false);
            // Error responses stop here without touching rankingResponse, so the previous ranking
            // stays available to the period buttons.
            if (response.getCode() != Codes.SUCCESS) {
                activity.showResponseError(response);
                return;
            }
            activity.setRetryCount(0);
            Profile userProfile;
            List<Profile> rankingProfiles;
            switch (filter) {
                case 1:
                    userProfile = response.getWeeklyRankingUser();
                    rankingProfiles = response.getWeeklyRanking();
                    break;
                case 2:
                    userProfile = response.getDailyRankingUser();
                    rankingProfiles = response.getDailyRanking();
                    break;
                default:
                    userProfile = response.getGlobalRankingUser();
                    rankingProfiles = response.getGlobalRanking();
                    break;
            }
            // If the chosen period has no entry for the user, the global entry is used.
            if (userProfile == null) {
                userProfile = response.getGlobalRankingUser();
            }
            List<PlayerSlot> rankingPlayers = new ArrayList<PlayerSlot>();
            for (Profile rankingProfile : rankingProfiles) {
                // Name filter from the search field, as a case-insensitive substring match: typing
                // "ab" keeps "ZABO" and drops "ZOE". An empty field keeps every profile.
                if (!StringUtils.isEmpty(binding.inputLayout2.getEditText().getText().toString())) {
                    if (!rankingProfile.getUsername().toUpperCase(Locale.US).contains(binding.inputLayout2.getEditText().getText().toString().toUpperCase(Locale.US))) {
                        continue;
                    }
                }
                PlayerSlot rankingPlayer = new PlayerSlot();
                rankingPlayer.setProfile(rankingProfile);
                rankingPlayers.add(rankingPlayer);
            }
            RankingAdapter rankingAdapter = new RankingAdapter((BaseActivity) activity, rankingPlayers, RankingAdapter.DisplayMode.POSITION_PROFILE);
            rankingAdapter.setListener(profileListener);
            binding.listSecond.setAdapter(rankingAdapter);
            // The user's own row is shown under the list only when the user's position value
            // exceeds 3: position 4 shows it, position 3 hides the extra list.
            if (userProfile != null && userProfile.getExtra(Integer.class, "position") > 3) {
                List<PlayerSlot> singlePlayer = new ArrayList<PlayerSlot>();
                PlayerSlot rankingPlayer = new PlayerSlot();
                rankingPlayer.setProfile(userProfile);
                singlePlayer.add(rankingPlayer);
                binding.listThird.setAdapter(new ScoreListAdapter((BaseActivity) activity, singlePlayer));
                binding.listThird.setVisibility(View.VISIBLE);
            }
            else {
                binding.listThird.setVisibility(View.GONE);
            }
            activity.getSupportActionBar().setSubtitle(StringIds.m1);
            activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            activity.getDrawerToggle().getDrawerArrowDrawable().setProgress(1.0f);
            activity.getDrawerLayout().closeDrawer(GravityCompat.START);
            screenState = 5;
            // Switches to child 2 unless the ranking is already on screen with a different
            // response, and never during a re-filter. The response is stored afterwards, so this
            // comparison sees the previous one.
            if (!filtering && (binding.animator.getDisplayedChild() != 2 || rankingResponse == response)) {
                binding.animator.setDisplayedChild(2);
            }
            rankingResponse = response;
        }
        catch (Exception exc) {
            // Any exception, including a null response, counts as a failure. The first two
            // failures request the ranking again at once; the third (count 3) shows the error
            // dialog, whose button resets the count and requests again.
            activity.setRetryCount(activity.getRetryCount() + 1);
            if (activity.getRetryCount() > 2) {
                activity.showCancelableProgress(false);
                activity.getErrorDialog().setPositiveButton(AppResources.o0, new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        activity.setRetryCount(0);
                        activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).requestRanking(activity.getProfile()));
                    }

                });
                activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
            }
            else {
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).requestRanking(activity.getProfile()));
            }
        }
    }

    /**
     * Builds the whole lobby: action bar and drawer, dialogs, spinners, adapters and click
     * handlers. It then starts polling and restores the panel recorded in screenState. It runs on
     * each attachProviders, so lists and dialogs are rebuilt every time.
     */
    private void initLobby() {
        activity.getSupportActionBar().setTitle(StringIds.h);
        activity.getSupportActionBar().setSubtitle("");
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        activity.getDrawerToggle().getDrawerArrowDrawable().setProgress(0.0f);
        activity.getDrawerLayout().closeDrawer(GravityCompat.START);
        ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().addListener(this);
        // Unless the config keeps the session, any pending user stored in the config is sent to
        // the server at once through applyUtente.
        if (!((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).isKeepSession()) {
            applyUtente(false);
        }
        binding.textView5.setText(activity.getString(AppResources.a, activity.getString(StringIds.h), Calendar.getInstance().get(Calendar.YEAR), ((CustomApplication) activity.getAppComponent()).getVersionName()));
        // Free-coins dialog. The secondary button requests free coins, the primary one shows a
        // rewarded video ad and the neutral one opens buy coins. Both action buttons start
        // disabled; the poll runnable and the coins timer enable them later.
        rewardDialog = new ButtonDialogFragment()
                .setSubtitleRes(AppResources.g)
                .setSecondaryEnabled(false)
                .setSecondaryListener(new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        // Disabled on click, so the request cannot be sent twice; the poll
                        // runnable enables it again when the wait rule allows.
                        view.setEnabled(false);
                        ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).requestFreeCoins(activity.getProfile());
                    }

                })
                .setPrimaryText("5 " + activity.getString(AppResources.g))
                .setPrimaryEnabled(false)
                .setPrimaryListener(new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        view.setEnabled(false);
                        AdUnit adUnit = activity.getAdUnit(AdFormat.REWARDED_VIDEO);
                        adUnit.resetAndShow();
                    }

                })
                .setNeutralListener(new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        activity.showBuyCoins();
                    }

                });
        // Confirms chat reports; its positive button is set anew for each report.
        infoDialog = new MessageDialog().setSubtitleRes(AppResources.L).setIconRes(DrawableIds.n).setNegativeButton(AppResources.z, null);
        snackbar = Snackbar.make(activity.getCoordinatorLayout(), AppResources.Q, Snackbar.LENGTH_LONG);
        ToastUtils.styleSnackbar(snackbar, 1);
        String[] tankNames;
        int i;
        NamedColor color;
        tankItems.clear();
        tankList.clear();
        // Names come from a string array read by index next to TanksColor.values(), so the array
        // needs at least as many entries as the enum. The map list below uses the same pairing
        // with Maps.
        tankNames = activity.getResources().getStringArray(FlagIds.a);
        for (i=0; i < TanksColor.values().length; i++) {
            color = new NamedColor();
            color.setColor(TanksColor.values()[i]);
            color.setName(tankNames[i]);
            tankItems.add(color);
        }
        tankList.addAll(tankItems);
        tanksAdapter = new ColorAdapter(activity, tankList);
        // Keeps the adapter's highlighted entry in step with the spinner.
        binding.spinnerFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                tanksAdapter.setSelectedIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
                //Ignored
            }

        });
        binding.spinnerFirst.setAdapter(tanksAdapter);
        String[] mapNames;
        MapChoice map;
        mapItems.clear();
        mapNames = activity.getResources().getStringArray(FlagIds.b);
        for (i=0; i < Maps.values().length; i++) {
            map = new MapChoice();
            map.setMap(Maps.values()[i]);
            map.setName(mapNames[i]);
            mapItems.add(map);
        }
        final MapAdapter mapAdapter = new MapAdapter(activity, mapItems);
        binding.spinnerSecond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                mapAdapter.setSelectedIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
                //Ignored
            }

        });
        binding.spinnerSecond.setAdapter(mapAdapter);
        // The saved colour and map indexes from the config are applied again. The colour index is
        // a tankList position, and at this point tankList equals tankItems.
        binding.spinnerFirst.setSelection(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getTankIndex());
        binding.spinnerSecond.setSelection(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getMapIndex());
        // Chat is only set up when a profile exists. The adapter's user holds a clone of the
        // profile.
        if (activity.getProfile() != null) {
            Utente utente = new Utente();
            utente.setProfile(activity.getProfile().clone());
            chatAdapter = new MessageAdapter((BaseActivity) activity, new ArrayList<Messaggio>(), utente, new MessageAdapter.MessageListener() {

                @Override
                public void onMessageAction(final Utente sender, final Messaggio message) {
                    if (!infoDialog.isShowing()) {
                        // Reporting asks for confirmation first. The result comes back as
                        // GAME_CHAT_REPORT_LOBBY, and onChatReported then hides the sender.
                        infoDialog.setMessageText(activity.getString(AppResources.O, message.getUtente().getProfile().getUsername()));
                        infoDialog.setPositiveButton(AppResources.o0, new DebouncedClickListener() {

                            @Override
                            public void onSafeClick(View view) {
                                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).reportLobbyChat(sender, message);
                            }

                        });
                        infoDialog.showDialog(activity.getSupportFragmentManager());
                    }
                }

            });
            binding.listFirst.setAdapter(chatAdapter);
        }
        // The host activity must be a GenericActivity.
        sessionAdapter = new SessionAdapter(activity, sessionListener);
        binding.linearList.setAdapter(sessionAdapter);
        // Lists saved local games. onDelete asks for confirmation, then removes the environment
        // from the config store and from the list, and closes the dialog once the list is empty.
        engineAdapter = new EnvironmentAdapter(activity, new EnvironmentAdapter.EnvironmentListener() {

            @Override
            public void onDelete(final EngineEnvironment environment) {
                if (!waitDialog.isShowing()) {
                    waitDialog.setPositiveButton(AppResources.o0, new DebouncedClickListener() {

                        @Override
                        public void onSafeClick(View view) {
                            ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).deleteEnvironment(environment.getSessione().getIdSessione());
                            engineAdapter.removeEnvironment(environment);
                            if (engineAdapter.getCount() == 0) {
                                engineDialog.dismiss();
                            }
                        }

                    });
                    waitDialog.showDialog(activity.getSupportFragmentManager());
                }
            }

            @Override
            public void onOpen(final EngineEnvironment environment) {
                // Resumes a saved local game. buildUtente clears the pending user, so the rebuilt
                // user with the saved session is stored as pending afterwards. applyUtente(true)
                // then sends it, with resume set if the session is against the computer, and the
                // reply goes to onRemoteMatchResponse because a pending user exists.
                Utente utente = buildUtente(Type.LOCAL, false);
                utente.setSessione(environment.getSessione());
                ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).setPendingUtente(utente);
                applyUtente(true);
                engineDialog.dismiss();
            }

        });
        // One handler for most lobby buttons, chosen by view id.
        final DebouncedClickListener viewClickListener = new DebouncedClickListener() {

            @Override
            public void onSafeClick(View view) {
                // Loads a rewarded ad and opens the free-coins dialog. The video button is enabled
                // only if an ad has already loaded.
                if (view.getId() == ViewIds.w) {
                    if (!rewardDialog.isShowing()) {
                        AdUnit adUnit = activity.getAdUnit(AdFormat.REWARDED_VIDEO);
                        adUnit.load();
                        rewardDialog.setPrimaryEnabled(adUnit.hasLoadedAd());
                        rewardDialog.showDialog(activity.getSupportFragmentManager());
                    }
                } else if (view.getId() == ViewIds.s) {
                    activity.showBuyCoins();
                } else if (view.getId() == ViewIds.x) {
                    // Creates a private session with an id starting "PRV-" and two players, then
                    // opens the invite screen with a user built for it. isActive guards the
                    // fragment transaction.
                    if (validateSelection(false) && isActive()) {
                        sessionId = "PRV-" + StringUtils.randomString("LNB", 1, 5);
                        playerCount = 2;
                        activity.showFragment(GameInviteFragment.newInstance(buildUtente(Type.REMOTE, true)));
                    }
                } else if (view.getId() == ViewIds.y) {
                    // Request code 134 returns through onActivityResult to onEnabled and ends in
                    // openRewardScreen.
                    if (validateSelection(false)) {
                        ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().enable(activity, 134);
                    }
                } else if (view.getId() == ViewIds.E) {
                    // Panel 1: tag 3 on the main button, button3 shown and the session list
                    // expanded. Both buttons follow the connection state at this moment;
                    // afterwards the poll thread keeps only button14 up to date.
                    screenState = 1;
                    binding.button14.setEnabled(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected());
                    binding.button14.setTag(3);
                    binding.button14.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.h, 0, DrawableIds.k, 0);
                    binding.button14.setText(StringIds.q1);
                    binding.button3.setEnabled(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected());
                    binding.button3.setVisibility(View.VISIBLE);
                    binding.button4.setVisibility(View.GONE);
                    binding.textView2.setText(StringIds.x0);
                    binding.textView2.setVisibility(View.VISIBLE);
                    sessionAdapter.setExpanded(true);
                    binding.linearList.setVisibility(View.VISIBLE);
                    activity.getSupportActionBar().setSubtitle(StringIds.q0);
                    activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    activity.getDrawerToggle().getDrawerArrowDrawable().setProgress(1.0f);
                    activity.getDrawerLayout().closeDrawer(GravityCompat.START);
                    if (binding.animator.getDisplayedChild() != 1) {
                        binding.animator.setDisplayedChild(1);
                    }
                } else if (view.getId() == ViewIds.G) {
                    // Panel 2: tag 0 and a collapsed session list. The menu is invalidated because
                    // onPrepareOptionsMenu shows the chat item only in this state.
                    screenState = 2;
                    binding.button14.setEnabled(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected());
                    binding.button14.setTag(0);
                    binding.button14.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.l, 0, DrawableIds.k, 0);
                    binding.button14.setText(StringIds.q1);
                    binding.button3.setVisibility(View.GONE);
                    binding.button4.setVisibility(View.GONE);
                    binding.textView2.setText(StringIds.t);
                    binding.textView2.setVisibility(View.VISIBLE);
                    sessionAdapter.setExpanded(false);
                    binding.linearList.setVisibility(View.VISIBLE);
                    activity.getSupportActionBar().setSubtitle(StringIds.j1);
                    activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    activity.getDrawerToggle().getDrawerArrowDrawable().setProgress(1.0f);
                    activity.getDrawerLayout().closeDrawer(GravityCompat.START);
                    if (binding.animator.getDisplayedChild() != 1) {
                        binding.animator.setDisplayedChild(1);
                        activity.invalidateOptionsMenu();
                    }
                } else if (view.getId() == ViewIds.F) {
                    // Panel 3: tag 1, so the main button starts a local game, and no session list
                    // is shown.
                    screenState = 3;
                    binding.button14.setEnabled(true);
                    binding.button14.setTag(1);
                    binding.button14.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.e, 0, DrawableIds.k, 0);
                    binding.button14.setText(StringIds.q1);
                    binding.button3.setVisibility(View.GONE);
                    binding.button4.setVisibility(View.GONE);
                    binding.textView2.setVisibility(View.GONE);
                    binding.linearList.setVisibility(View.GONE);
                    activity.getSupportActionBar().setSubtitle(StringIds.i1);
                    activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    activity.getDrawerToggle().getDrawerArrowDrawable().setProgress(1.0f);
                    activity.getDrawerLayout().closeDrawer(GravityCompat.START);
                    if (binding.animator.getDisplayedChild() != 1) {
                        binding.animator.setDisplayedChild(1);
                    }
                } else if (view.getId() == ViewIds.D) {
                    ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().enable(activity, 130);
                } else if (view.getId() == ViewIds.H) {
                    // Fresh ranking: the search field is cleared and the cached response dropped
                    // before the request. The result arrives as GAME_GET_RANKING and is shown with
                    // the global filter.
                    if (!((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected()) {
                        ToastUtils.showToast(activity, StringIds.c0);
                    }
                    else {
                        binding.button11.setEnabled(false);
                        binding.button12.setEnabled(true);
                        binding.button10.setEnabled(true);
                        binding.inputLayout2.setVisibility(View.VISIBLE);
                        binding.inputLayout2.getEditText().setText("");
                        activity.setRetryCount(0);
                        rankingResponse = null;
                        activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).requestRanking(activity.getProfile()));
                    }
                } else if (view.getId() == ViewIds.M) {
                    if (rankingResponse == null) {
                        ToastUtils.showToast(activity, StringIds.c0);
                    }
                    else {
                        binding.button11.setEnabled(false);
                        binding.button12.setEnabled(true);
                        binding.button10.setEnabled(true);
                        binding.inputLayout2.setVisibility(View.VISIBLE);
                        showRanking(rankingResponse, 0, false);
                    }
                } else if (view.getId() == ViewIds.N) {
                    if (rankingResponse == null) {
                        ToastUtils.showToast(activity, StringIds.c0);
                    }
                    else {
                        binding.button11.setEnabled(true);
                        binding.button12.setEnabled(false);
                        binding.button10.setEnabled(true);
                        binding.inputLayout2.setVisibility(View.GONE);
                        showRanking(rankingResponse, 1, false);
                    }
                } else if (view.getId() == ViewIds.L) {
                    if (rankingResponse == null) {
                        ToastUtils.showToast(activity, StringIds.c0);
                    }
                    else {
                        binding.button11.setEnabled(true);
                        binding.button12.setEnabled(true);
                        binding.button10.setEnabled(false);
                        binding.inputLayout2.setVisibility(View.GONE);
                        showRanking(rankingResponse, 2, false);
                    }
                }
            }

        };
        // The player count label shows 0 until showVersion sets the server's count.
        binding.textView4.setText(activity.getString(StringIds.l1, 0));
        // The online controls are shown only with a profile and a signature; button5 also needs a
        // Bluetooth adapter.
        if (activity.getProfile() != null && ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).hasSignature()) {
            binding.container.setVisibility(View.VISIBLE);
            binding.button8.setVisibility(View.VISIBLE);
            binding.button5.setVisibility(((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getMdsBluetoothService()).getAdapter() != null ? View.VISIBLE : View.GONE);
            profileListener.onChanged();
            binding.textView3.setText(String.valueOf(activity.getProfile().getExtra(Integer.class, "coins")));
            updateLoginState();
        } else {
            binding.container.setVisibility(View.GONE);
            binding.button6.setVisibility(View.GONE);
            binding.button8.setVisibility(View.GONE);
            binding.button5.setVisibility(View.GONE);
            binding.textView3.setText("0");
        }
        // button14 has its own listener, which acts on the button's tag; the other buttons share
        // viewClickListener.
        binding.button14.setOnClickListener(mainClickListener);
        binding.button3.setOnClickListener(viewClickListener);
        binding.button2.setOnClickListener(viewClickListener);
        binding.button1.setOnClickListener(viewClickListener);
        binding.button4.setOnClickListener(viewClickListener);
        binding.button6.setOnClickListener(viewClickListener);
        binding.button8.setOnClickListener(viewClickListener);
        binding.button7.setOnClickListener(viewClickListener);
        binding.button5.setOnClickListener(viewClickListener);
        binding.button9.setOnClickListener(viewClickListener);
        binding.button11.setOnClickListener(viewClickListener);
        binding.button12.setOnClickListener(viewClickListener);
        binding.button10.setOnClickListener(viewClickListener);
        // Typing re-filters the cached ranking with the global filter and filtering set, so the
        // panel is not switched.
        ViewUtils.setOnTextChanged(binding.inputLayout2, new Runnable() {

            @Override
            public void run() {
                if (rankingResponse != null) {
                    showRanking(rankingResponse, 0, true);
                }
            }

        });
        binding.inputLayout2.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The search action only hides the keyboard, because filtering already happens
                // while the text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    activity.hideKeyboard(view);
                    return true;
                }
                return false;
            }

        });
        ViewUtils.clearErrorOnInput(binding.inputLayout1);
        binding.inputLayout1.getEditText().setText("");
        binding.button13.setOnClickListener(sendChatListener);
        // waitDialog confirms deleting a saved game, and its positive button is set each time.
        // engineDialog lists saved games, and its secondary button starts a new local game
        // instead.
        waitDialog = new MessageDialog().setMessageRes(AppResources.m).setNegativeButton(AppResources.z, null);
        engineDialog = new ListDialog()
                .setSubtitleRes(StringIds.p1)
                .setAdapter(engineAdapter)
                .setSecondaryButton(AppResources.x, new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        startGame(Type.LOCAL);
                    }

                })
                .setNegativeButton(AppResources.f, null);
        // Polling starts only now, after the adapters, views and dialogs its runnables use exist.
        // resetPolling also stops a thread left from an earlier initLobby.
        resetPolling();
        // The panel is restored without animation by replaying the click that opened it; case 1 is
        // skipped when button6 is hidden. The animations are set back afterwards for normal use.
        if (screenState > 0) {
            binding.animator.setInAnimation(null);
            binding.animator.setOutAnimation(null);
        }
        switch (screenState) {
            case 1:
                if (binding.button6.getVisibility() == View.VISIBLE) {
                    binding.animator.setDisplayedChild(1);
                    binding.button6.performClick();
                }
                break;
            case 2:
                binding.animator.setDisplayedChild(1);
                binding.button8.performClick();
                break;
            case 3:
                binding.animator.setDisplayedChild(1);
                binding.button7.performClick();
                break;
            case 4:
                binding.animator.setDisplayedChild(1);
                showWaitingView();
                binding.button5.performClick();
                break;
            case 5:
                binding.animator.setDisplayedChild(2);
                binding.button9.performClick();
                break;
        }
        binding.animator.setInAnimation(activity, AnimResources.a);
        binding.animator.setOutAnimation(activity, AnimResources.b);
        if (screenState > 0) {
            activity.updateToolbar();
        }

    }

    /**
     * Handles GAME_PLAY_VS_PC when no pending user is stored. On success the chosen colour and map
     * are saved as defaults and the game screen opens. An error with
     * MESSAGE_TERRITORI_NON_DISTRIBUITI still stores the returned user. Exceptions retry playVsPc
     * twice, then show the error dialog.
     */
    private void onVsPcResponse(UtenteResponse response) {
        try {
            if (response.getCode() != Codes.SUCCESS) {
                activity.showCancelableProgress(false);
                activity.showResponseError(response);
                if ("MESSAGE_TERRITORI_NON_DISTRIBUITI".equals(response.getMessage())) {
                    activity.setCurrentUtente(response.getUtente());
                }
                return;
            }
            ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).setTankIndex(getSelectedTankIndex());
            ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).setMapIndex(binding.spinnerSecond.getSelectedItemPosition());
            activity.setCurrentUtente(response.getUtente());
            if (isActive()) {
                activity.showFragment(GameFragment.newInstance());
            }
        }
        catch (Exception exc) {
            activity.setRetryCount(activity.getRetryCount() + 1);
            if (activity.getRetryCount() > 2) {
                activity.showCancelableProgress(false);
                activity.getErrorDialog().setPositiveButton(AppResources.o0, new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        activity.setRetryCount(0);
                        activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).playVsPc(activity.getCurrentUtente()));
                    }

                });
                activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
            }
            else {
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).playVsPc(activity.getCurrentUtente()));
            }
        }
    }

    /**
     * Same flow for GAME_PLAY. A coins error opens buy coins, MESSAGE_SESSIONE_NON_DISPONIBILE
     * stores the returned user and opens the game screen through newInstance(true), and other
     * errors are shown. Exceptions retry play twice before the error dialog.
     */
    private void onPlayResponse(UtenteResponse response) {
        try {
            if (response.getCode() != Codes.SUCCESS) {
                activity.showCancelableProgress(false);
                if ("MESSAGE_PROFILO_ERRORE_MONETE".equals(response.getMessage())) {
                    activity.showBuyCoins();
                }
                else if ("MESSAGE_SESSIONE_NON_DISPONIBILE".equals(response.getMessage())) {
                    activity.setCurrentUtente(response.getUtente());
                    if (isActive()) {
                        activity.showFragment(GameFragment.newInstance(true));
                    }
                }
                else {
                    activity.showResponseError(response);
                }
                return;
            }
            ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).setTankIndex(getSelectedTankIndex());
            ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).setMapIndex(binding.spinnerSecond.getSelectedItemPosition());
            activity.setCurrentUtente(response.getUtente());
            if (isActive()) {
                activity.showFragment(GameFragment.newInstance());
            }
        }
        catch (Exception exc) {
            activity.setRetryCount(activity.getRetryCount() + 1);
            if (activity.getRetryCount() > 2) {
                activity.showCancelableProgress(false);
                activity.getErrorDialog().setPositiveButton(AppResources.o0, new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        activity.setRetryCount(0);
                        activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).play(activity.getCurrentUtente()));
                    }

                });
                activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
            }
            else {
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).play(activity.getCurrentUtente()));
            }
        }
    }

    /**
     * Handles both play events while a pending user is stored, as set by applyUtente or the
     * saved-game resume. It does not save colour or map, and its retries send the pending user
     * again through applyUtente(false).
     */
    private void onRemoteMatchResponse(UtenteResponse response) {
        try {
            if (response.getCode() != Codes.SUCCESS) {
                activity.showCancelableProgress(false);
                activity.showResponseError(response);
                return;
            }
            activity.setCurrentUtente(response.getUtente());
            if (isActive()) {
                activity.showFragment(GameFragment.newInstance());
            }
        }
        catch (Exception exc) {
            activity.setRetryCount(activity.getRetryCount() + 1);
            if (activity.getRetryCount() > 2) {
                activity.showCancelableProgress(false);
                activity.getErrorDialog().setPositiveButton(AppResources.o0, new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        activity.setRetryCount(0);
                        activity.showCancelableProgress(true);
                        applyUtente(false);
                    }

                });
                activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
            }
            else {
                activity.showCancelableProgress(true);
                applyUtente(false);
            }
        }
    }

    /**
     * The send button is enabled again first, so it recovers even when a null response ends in the
     * catch. Messages in the response are added even when an error is shown.
     */
    private void onChatSent(MessaggioResponse response) {
        try {
            binding.button13.setEnabled(true);
            if (response == null) {
                throw new Exception(activity.getString(AppResources.k0));
            }
            if (response.getCode() != Codes.SUCCESS) {
                activity.showResponseError(response);
            }
            if (response.getMessaggi() != null) {
                for (Messaggio message : (List<Messaggio>) response.getMessaggi()) {
                    addChatMessage(message);
                }
            }
        }
        catch (Exception exc) {
            //Ignored
        }
    }

    /**
     * Adds the reported profile to the config's hidden list unless it is already there, then
     * refreshes the chat. Both paths show the same toast.
     */
    private void onChatReported(ProfileResponse response) {
        try {
            if (response == null) {
                throw new Exception(activity.getString(AppResources.k0));
            }
            if (response.getCode() != Codes.SUCCESS) {
                activity.showResponseError(response);
                return;
            }
            List<Profile> profiles = ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getHiddenProfiles();
            if (profiles.contains(response.getProfile())) {
                ToastUtils.showToast(activity, AppResources.N);
                return;
            }
            profiles.add(response.getProfile());
            ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).setHiddenProfiles(profiles);
            chatAdapter.setSelected(profiles);
            chatAdapter.notifyDataSetChanged();
            ToastUtils.showToast(activity, AppResources.N);
        }
        catch (Exception exc) {
            //Ignored
        }
    }

    /**
     * Receives messages from the poll thread or from a GAME_GET_CHAT_MESSAGE_LOBBY event. A null
     * response or message list is ignored.
     */
    private void onChatMessagesReceived(MessaggioResponse response) {
        try {
            if (response == null || response.getMessaggi() == null) {
                return;
            }
            for (Messaggio message : (List<Messaggio>) response.getMessaggi()) {
                addChatMessage(message);
            }
        }
        catch (Exception exc) {
            //Ignored
        }
    }

    /**
     * On success copies the coins and coinsDelay extras into the current profile and recomputes
     * the delay. If the activity's snackbar is shown or queued, it is replaced by this fragment's
     * one. Other codes only hide the progress indicator. Exceptions request free coins again twice
     * before the error dialog.
     */
    private void onCoinsResponse(ProfileResponse response) {
        try {
            activity.showCancelableProgress(false);
            if (response.getCode() == Codes.SUCCESS) {
                Profile profile = response.getProfile();
                activity.getProfile().putExtra("coins", profile.getExtra(Integer.class, "coins"));
                activity.getProfile().putExtra("coinsDelay", profile.getExtra(Integer.class, "coinsDelay"));
                activity.updateCoinsDelay();
                if (activity.getSnackbarView().isShownOrQueued()) {
                    activity.getSnackbarView().dismiss();
                    snackbar.show();
                }
            }
        }
        catch (Exception exc) {
            activity.setRetryCount(activity.getRetryCount() + 1);
            if (activity.getRetryCount() > 2) {
                activity.showCancelableProgress(false);
                activity.getErrorDialog().setPositiveButton(AppResources.o0, new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(View view) {
                        activity.setRetryCount(0);
                        ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).requestFreeCoins(activity.getProfile());
                    }

                });
                activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
            }
            else {
                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).requestFreeCoins(activity.getProfile());
            }
        }
    }

    /**
     * Ignored unless successful, so a failed fetch leaves the session list unchanged.
     */
    private void onSessionsLoaded(SessioneResponse response) {
        try {
            if (response == null || response.getCode() != Codes.SUCCESS) {
                return;
            }
            sessionAdapter.updateSessions(response.getSessioni());
        }
        catch (Exception exc) {
            //Ignored
        }
    }

    /**
     * Action of the main button, chosen by its tag. null, 0 or 3 start an online game with the
     * selected session after checking network and profile. 1 starts a local game, or first lists
     * saved local games if any exist. 2 turns on Bluetooth with code 133, which leads to
     * makeDiscoverable.
     */
    private final DebouncedClickListener mainClickListener = new DebouncedClickListener() {

        @Override
        public void onSafeClick(View view) {
            Integer tag = (Integer) view.getTag();
            if (tag == null || tag == 0 || tag == 3) {
                if (!((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isNetworkConnected()) {
                    ToastUtils.showToast(activity, StringIds.c0);
                }
                else if (!activity.hasProfile()) {
                    if (isActive()) {
                        // Without a profile the profile screen opens with request code 112;
                        // onActivityResult clicks this button again when it returns RESULT_OK.
                        activity.showFragmentInStack(ProfileFragment.newInstance(true, 112), false);
                    }
                }
                else if (validateSelection(true)) {
                    startGame(Type.REMOTE);
                }
            }
            else if (tag == 1) {
                if (validateSelection(false)) {
                    Map<String, EngineEnvironment> environments = ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getEnvironmentStore().getValues();
                    if (environments.size() > 0) {
                        if (engineDialog != null && !engineDialog.isShowing()) {
                            engineAdapter.setEnvironments(environments.values());
                            engineDialog.showDialog(activity.getSupportFragmentManager());
                        }
                    }
                    else {
                        startGame(Type.LOCAL);
                    }
                }
            }
            else if (tag == 2) {
                if (validateSelection(false)) {
                    ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().enable(activity, 133);
                }
            }
        }
    };

    /**
     * Both spinners need a selection. With checkSession a session must also be selected, and its
     * token and level become sessionId and playerCount, with the level clamped to 2..6: 8 gives 6
     * and 1 gives 2. The keyboard is hidden first in every case.
     */
    private boolean validateSelection(boolean checkSession) {
        activity.hideKeyboardForWindow();
        if (binding.spinnerFirst.getSelectedItemPosition() == -1) {
            ToastUtils.showToast(activity, StringIds.l0);
            return false;
        }
        if (binding.spinnerSecond.getSelectedItemPosition() == -1) {
            ToastUtils.showToast(activity, StringIds.f0);
            return false;
        }
        if (checkSession) {
            SessionState selectedSession = sessionAdapter.getSelected();
            if (selectedSession == null) {
                ToastUtils.showToast(activity, StringIds.j0);
                return false;
            }
            sessionId = selectedSession.getToken();
            playerCount = Math.min(6, selectedSession.getLevel());
            playerCount = Math.max(2, playerCount);
        }
        return true;
    }

    /**
     * Blank input is ignored. Otherwise a chat message with a copy of the profile and the trimmed
     * text is sent, and the send button stays disabled until onChatSent.
     */
    private final DebouncedClickListener sendChatListener = new DebouncedClickListener() {

        @Override
        public void onSafeClick(View view) {
            if (!StringUtils.isEmpty(binding.inputLayout1.getEditText().getText().toString())) {
                Utente utente = new Utente();
                utente.setProfile(activity.getProfile().clone());
                Messaggio messaggio = new Messaggio();
                messaggio.setChat(true);
                messaggio.setUtente(utente);
                messaggio.setCorpoMessaggio(binding.inputLayout1.getEditText().getText().toString().trim());
                binding.button13.setEnabled(false);
                binding.inputLayout1.getEditText().setText("");
                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).addLobbyChatMessage(messaggio);
            }
        }

    };

    /**
     * Only chat messages are handled. The user's own messages clear the input and are shown even
     * if hidden. A message from another sender who is not hidden sets chatOpen unless child 3 is
     * displayed. Every chat message, shown or not, moves the poll thread's chatSince and chatType
     * forward.
     */
    private void addChatMessage(final Messaggio message) {
        if (message.isChat()) {
            boolean hidden = (((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getHiddenProfiles().contains(message.getUtente().getProfile()));
            if (activity.getCurrentUtente().equals(message.getUtente())) {
                binding.inputLayout1.getEditText().setText("");
                activity.hideKeyboardForWindow();
                hidden = false;
            } else if (!hidden && binding.animator.getDisplayedChild() != 3) {
                setChatOpen(true);
            }
            if (!hidden) {
                chatAdapter.addUnique(message);
            }
            pollThread.setChatSince(message.getDataServer());
            pollThread.setChatType(message.getIdMessaggio());
        }
    }

    private void startGame(Type type) {
        startGameWith(type, null);
    }

    /**
     * Uses pending as the current user when given, otherwise builds one, and resets retries before
     * the request. A remote game needs at least as many coins as the map's points: 40 coins
     * against a 50-point map opens buy coins. Bluetooth takes the default branch and uses play.
     */
    private void startGameWith(Type type, Utente pending) {
        if (pending != null) {
            activity.setCurrentUtente(pending);
        }
        else {
            activity.setCurrentUtente(buildUtente(type, false));
        }
        activity.setRetryCount(0);
        switch (type) {
            case LOCAL:
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).playVsPc(activity.getCurrentUtente()));
                break;
            case REMOTE:
                int coins = activity.getProfile().getExtra(Integer.class, "coins");
                if (coins >= activity.getCurrentUtente().getSessione().getMappa().getPoints()) {
                    activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).play(activity.getCurrentUtente()));
                }
                else {
                    activity.showBuyCoins();
                }
                break;
            default:
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).play(activity.getCurrentUtente()));
                break;
        }
    }

    /**
     * Builds the user sent to the server from the current selection and config. It also clears the
     * config's pending user and sets the service's game type. Without a profile a guest name of
     * "USER" plus a random part is used, and both passwords are cleared. For other types the
     * switch sets the private flag from checkPassword, the session id and the player count.
     */
    Utente buildUtente(Type type, boolean checkPassword) {
        ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).setPendingUtente(null);
        Utente utente = new Utente();
        if (activity.getProfile() != null) {
            utente.setProfile(activity.getProfile().clone());
        } else {
            utente.setProfile(new Profile());
            utente.getProfile().setUsername("USER" + StringUtils.randomString("N", 0, 6));
        }
        utente.setToken(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getUserId());
        utente.getProfile().setIdAndroid(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getDeviceId());
        utente.getProfile().setPassword(null);
        utente.getProfile().setNewPassword(null);
        utente.setColore(TanksColor.values()[getSelectedTankIndex()]);
        utente.setSessione(new Sessione());
        utente.getSessione().setMappa(Maps.values()[getSelectedMapIndex()]);
        utente.getSessione().setAttaccoOndata (((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).isAttaccoOndata());
        utente.getSessione().setRinforzi(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).isRinforzi());
        utente.getSessione().setTanksLimited(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).isTanksLimited());
        utente.getSessione().setCardsLimited(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).isCardsLimited());
        utente.getSessione().setShowNumberOfCards(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).isShowNumberOfCards());
        utente.getSessione().setTorneo(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).isTorneo());
        ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).setType(type);
        switch (type) {
            case LOCAL:
                utente.getSessione().setComputerNumber(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getLocalComputerNumber());
                break;
            case BLUETOOTH:
                utente.getSessione().setComputerNumber(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getRemoteComputerNumber());
                utente.getSessione().setMinHumanNumber(1);
                utente.getSessione().setIdSessione("BLUETOOTH-ROOM");
                break;
            default:
                utente.getSessione().setPrivata(checkPassword);
                utente.getSessione().setComputerNumber(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getRemoteComputerNumber());
                utente.getSessione().setMinHumanNumber(playerCount);
                utente.getSessione().setIdSessione(sessionId);
                break;
        }
        return utente;
    }

    /**
     * Maps the spinner position in tankList back to the index in tankItems, which matches
     * TanksColor.values(). Any failure, such as position -1, gives 0.
     */
    private int getSelectedTankIndex() {
        try {
            return tankItems.indexOf(tankList.get(binding.spinnerFirst.getSelectedItemPosition()));
        }
        catch (Exception exc) {
            return 0;
        }
    }

    /**
     * Map positions equal Maps.values() indexes because the map list is never filtered; no
     * selection gives 0.
     */
    private int getSelectedMapIndex() {
        try {
            if (binding.spinnerSecond.getSelectedItemPosition() != -1) {
                return binding.spinnerSecond.getSelectedItemPosition();
            }
        }
        catch (Exception exc) {
            // Ignored
        }
        return 0;
    }

    private void setChatOpen(boolean open) {
        if (chatOpen != open) {
            chatOpen = open;
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Shows animator child 3, where addChatMessage does not set chatOpen, and clears chatOpen. The
     * menu is then rebuilt for that view.
     */
    private void showDetailView() {
        activity.getSupportActionBar().setSubtitle(activity.getString(StringIds.j1) + " - " + activity.getString(StringIds.p));
        binding.animator.setDisplayedChild(3);
        setChatOpen(false);
        activity.invalidateOptionsMenu();
    }

    /**
     * Panel 4: tag 2, so the main button turns on Bluetooth with code 133; button4 is shown and
     * there is no session list.
     */
    private void showWaitingView() {
        try {
            screenState = 4;
            binding.button14.setEnabled(true);
            binding.button14.setTag(2);
            binding.button14.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.b, 0, DrawableIds.k, 0);
            binding.button14.setText(StringIds.q1);
            binding.button3.setVisibility(View.GONE);
            binding.button4.setVisibility(View.VISIBLE);
            binding.textView2.setVisibility(View.GONE);
            binding.linearList.setVisibility(View.GONE);
            activity.getSupportActionBar().setSubtitle(StringIds.k1);
            activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            activity.getDrawerToggle().getDrawerArrowDrawable().setProgress(1.0f);
            activity.getDrawerLayout().closeDrawer(GravityCompat.START);
            if (binding.animator.getDisplayedChild() != 1) {
                binding.animator.setDisplayedChild(1);
            }
        }
        catch (Exception exc) {
            //Ignored
        }
    }

    /**
     * Reached from request code 134. Results under code 131 carry a device address under
     * BluetoothDeviceFragment.DEVICE_ADDRESS_KEY.
     */
    private void openRewardScreen() {
        if (isActive()) {
            activity.showFragment(BluetoothDeviceFragment.newInstance());
        }
    }

    /**
     * Sends the pending user from the config if it has a session. Computer sessions go through
     * playVsPc with resume set to discarded; others go through play. The pending user stays stored
     * here, so the reply goes to onRemoteMatchResponse.
     */
    private void applyUtente(boolean discarded) {
        final Utente pending = ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getPendingUtente();
        if (pending != null && pending.getSessione() != null) {
            if (pending.getSessione().isComputer()) {
                pending.setResume(discarded);
                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).setType(Type.LOCAL);
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).playVsPc(pending));
            }
            else {
                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).setType(Type.REMOTE);
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).play(pending));
            }
        }
    }

    /**
     * Stops any running poller and starts a new one that continues its chat position.
     */
    public void resetPolling() {
        stopPolling();
        startPolling();
    }

    private void startPolling() {
        if (pollThread == null) {
            pollThread = new SessionPollThread();
            if (previousPoll != null) {
                pollThread.setChatSince(previousPoll.chatSince);
                pollThread.setChatType(previousPoll.chatType);
            }
            pollThread.start();
        }
    }

    /**
     * Marks the thread to stop, interrupts it and drops the reference. The old thread may finish
     * its current pass, so its posted updates can still arrive shortly afterwards.
     */
    private void stopPolling() {
        if (pollThread != null) {
            pollThread.requestStop();
            pollThread.interrupt();
            previousPoll = pollThread;
            pollThread = null;
        }
    }

    /**
     * With no message, the notice is hidden if the version was requested by hand or the server is
     * reachable, else a fixed text is shown. A message is shown as it is, and when it is not
     * already displayed an update prompt may open. A null version hides the notice.
     */
    private void showVersion(Version version) {
        if (version != null) {
            if (StringUtils.isEmpty(version.getMessage())) {
                if (version.isManualRequest() || version.isReachable()) {
                    binding.textView1.setVisibility(View.GONE);
                }
                else {
                    binding.textView1.setText(AppResources.n0);
                    binding.textView1.setVisibility(View.VISIBLE);
                }
            }
            else {
                if (binding.textView1.getVisibility() == View.GONE || !binding.textView1.getText().toString().equals(version.getMessage())) {
                    binding.textView1.setText(version.getMessage());
                    binding.textView1.setVisibility(View.VISIBLE);
                    if (((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isCachingEnabled() && !((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isLicensed(false)) {
                        activity.showUpdatePrompt(false);
                    }
                }
            }
            if (version.isUpdateNeeded()) {
                updateLoginState();
            }
            // Player count label from the "count" extra, or 0 when it is absent.
            String count = (String) version.getExtra(String.class, "count");
            if (count == null) {
                count = "0";
            }
            binding.textView4.setText(activity.getString(StringIds.l1, count));
        }
        else {
            binding.textView1.setVisibility(View.GONE);
        }
    }

    /**
     * Once the service is initialized button8 is hidden, and while panel 2 is shown the lobby
     * backs out through isLoginCheckDone.
     */
    private void updateLoginState() {
        if (((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isInitialized()) {
            binding.button8.setVisibility(View.GONE);
            if (screenState == 2) {
                isLoginCheckDone();
            }
        }
    }

    private void showBuildInfo() {
        ToastUtils.showToast(activity, AppResources.M);
    }

    /**
     * Shows the home icon and syncs the drawer toggle after the base reset.
     */
    @Override
    protected void resetActionBar() {
        super.resetActionBar();
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        activity.getDrawerToggle().syncState();
        activity.updateToolbar();
    }

    /**
     * The Bluetooth service started listening, so a Bluetooth game is started.
     */
    @Override
    public void onListening(BluetoothService btService) {
        startGame(Type.BLUETOOTH);
    }

    /**
     * Results are matched by request code, and isRequestCodeHandled claims the same codes. 130,
     * 133 and 134 go to onEnabled only on RESULT_OK. 132 listens unless cancelled. 122 starts a
     * remote game with a user serialized under "utenteForPlay".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        switch (requestCode) {
            case 112:
                // The profile screen succeeded, so the saved profile is loaded and the main button
                // clicked again to continue.
                if (resultCode == Activity.RESULT_OK) {
                    activity.setProfile(((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getProfile(), false);
                    binding.button14.performClick();
                }
                break;
            case 132:
                if (resultCode != Activity.RESULT_CANCELED) {
                    ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().listen();
                }
                break;
            case 130:
            case 133:
            case 134:
                if (resultCode == Activity.RESULT_OK) {
                    onEnabled(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService(), requestCode);
                }
                break;
            case 131:
                if (resultCode == Activity.RESULT_OK && dataIntent != null) {
                    String deviceAddress = dataIntent.getStringExtra(BluetoothDeviceFragment.DEVICE_ADDRESS_KEY);
                    ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().connect(deviceAddress);
                }
                break;
            case 122:
                if (resultCode == Activity.RESULT_OK && dataIntent != null) {
                    Utente utente = (Utente) dataIntent.getSerializableExtra("utenteForPlay");
                    if (utente != null) {
                        startGameWith(Type.REMOTE, utente);
                    }
                }
                break;
        }
    }

    /**
     * Each branch acts only if the adapter is actually enabled: 130 shows the waiting view, 133
     * makes the device discoverable and 134 opens the device list.
     */
    @Override
    public void onEnabled(BluetoothService btService, int requestCode) {
        switch (requestCode) {
            case 130:
                if (((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getMdsBluetoothService()).getAdapter().isEnabled()) {
                    showWaitingView();
                }
                break;
            case 133:
                if (((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getMdsBluetoothService()).getAdapter().isEnabled()) {
                    btService.makeDiscoverable(activity);
                }
                break;
            case 134:
                if (((MdsBluetoothService) ((CustomApplication) getApp()).getAppComponent().getMdsBluetoothService()).getAdapter().isEnabled()) {
                    openRewardScreen();
                }
                break;
        }
    }

    /**
     * Adds this fragment's request codes to those the base class claims.
     */
    @Override
    public boolean isRequestCodeHandled(int requestCode) {
        boolean handled = super.isRequestCodeHandled(requestCode);
        switch (requestCode) {
            case 112:
            case 122:
            case 130:
            case 131:
            case 132:
            case 133:
            case 134:
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Code 3 starts a Bluetooth game when the "message" flag is true; otherwise it shows a toast
     * and stops all Bluetooth activity. -10000 checks the login state again.
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message == null) {
            return;
        }
        switch (message.what) {
            case 1:
                ToastUtils.showToast(activity, message.getData().getString("message"));
                break;
            case -10000:
                updateLoginState();
                break;
            case 3:
                if (message.getData().getBoolean("message")) {
                    startGame(Type.BLUETOOTH);
                }
                else {
                    ToastUtils.showToast(activity, StringIds.a);
                    ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().stopAll();
                }
                break;
            case 2:
                ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().sendVersionRequest();
                break;
        }
    }

    /**
     * Routes server events by name, and unhandled ones go to the base class. Both play events go
     * to onRemoteMatchResponse while a pending user exists; buildUtente clears it for ordinary
     * starts. SERVER_VERSION is not marked handled, so the base class receives it too.
     */
    @Override
    public boolean handleEvent(String type, Serializable data, boolean cached) {
        boolean handled = false;
        switch (type) {
            case "SERVER_VERSION":
                showVersion((Version) data);
                break;
            case "GAME_GET_AVAILABLE_GAMES":
                if (!cached) { // Cached data is not managed
                    onSessionsLoaded((SessioneResponse) data);
                }
                handled = true;
                break;
            case "GAME_GET_RANKING":
                showRanking((RankingResponse) data, 0, false);
                handled = true;
                break;
            case "GAME_PLAY_VS_PC":
                if (((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getPendingUtente() != null) {
                    onRemoteMatchResponse((UtenteResponse) data);
                }
                else {
                    onVsPcResponse((UtenteResponse) data);
                }
                handled = true;
                break;
            case "GAME_PLAY":
                if (((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getPendingUtente() != null) {
                    onRemoteMatchResponse((UtenteResponse) data);
                }
                else {
                    onPlayResponse((UtenteResponse) data);
                }
                handled = true;
                break;
            case "GAME_ADD_CHAT_MESSAGE_LOBBY":
                onChatSent((MessaggioResponse) data);
                handled = true;
                break;
            case "GAME_GET_CHAT_MESSAGE_LOBBY":
                onChatMessagesReceived((MessaggioResponse) data);
                handled = true;
                break;
            case "GAME_GET_FREE_COINS":
                onCoinsResponse((ProfileResponse) data);
                handled = true;
                break;
            case "GAME_CHAT_REPORT_LOBBY":
                onChatReported((ProfileResponse) data);
                handled = true;
                break;
            case "GAME_REJECT_INVITATION":
                if (data instanceof String) {
                    ToastUtils.showToast(activity, activity.getString(StringIds.v0, data));
                }
                handled = true;
                break;
        }
        if (!handled) {
            handled = super.handleEvent(type, data, cached);
        }
        return handled;
    }

    /**
     * A result forwarded through the arguments is replayed into onActivityResult. -1000 marks a
     * missing code, so both codes must be present; newInstance supplies empty arguments, which
     * replay nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int requestCode, resultCode;
            requestCode = getArguments().getInt("requestCode", -1000);
            resultCode = getArguments().getInt("resultCode", -1000);
            Intent dataIntent = getArguments().getParcelable("data");
            if (requestCode != -1000 && resultCode != -1000) {
                onActivityResult(requestCode, resultCode, dataIntent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = MainScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    };

    /**
     * The countdown is cancelled because its callbacks update rewardDialog. After binding is
     * cleared, runnables still posted by the poll thread end in their catch blocks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (coinsTimer != null) {
            coinsTimer.cancel();
            coinsTimer = null;
        }
        binding = null;
    }

    /**
     * Polling and the countdown stop on every pause. The Bluetooth listener is removed and the
     * adapter disabled only when the activity is finishing.
     */
    @Override
    public void onPause() {
        activity.showCancelableProgress(false);
        stopPolling();
        if (coinsTimer != null) {
            coinsTimer.cancel();
            coinsTimer = null;
        }
        if (activity.isFinishing()) {
            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().removeListener(this);
            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().disableAdapter();
        }
        super.onPause();
    }

    /**
     * Restarts polling after a pause, but only once attachProviders has built the lobby;
     * startPolling does nothing if a thread is already running.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh) {
            activity.showCancelableProgress(false);
            startPolling();
        }
    }

    /**
     * Chat counts as enabled when CHAT_GLOBAL_ENABLED is not "N" and chatDisabled is "N", both
     * ignoring case: a missing global flag with chatDisabled "n" enables it, while a missing
     * chatDisabled disables it. The chat item appears only on child 1 in panel 2. On child 3
     * another item shows, and if chat is disabled the view is left through isLoginCheckDone.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            if (binding.animator == null) {
                return;
            }
            Profile profile = activity.getProfile();
            if (profile == null) {
                return;
            }
            boolean chatEnabled = !"N".equalsIgnoreCase(profile.getExtra(String.class, "CHAT_GLOBAL_ENABLED")) &&
                    "N".equalsIgnoreCase(profile.getExtra(String.class, "chatDisabled"));
            if (binding.animator.getDisplayedChild() == 1 && screenState == 2) {
                menu.findItem(ViewIds.c).setIcon(DrawableIds.c).setVisible(chatEnabled);
            }
            else if (binding.animator.getDisplayedChild() == 3) {
                menu.findItem(ViewIds.l).setVisible(true);
                if (!chatEnabled) {
                    isLoginCheckDone();
                }
            }
        }
        catch (Exception exc) {
            //Ignored
        }
    }

    /**
     * The chat item opens the detail view; the other item shows a toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.c) {
            showDetailView();
            return true;
        }
        if (id == ViewIds.l) {
            showBuildInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back handling for the lobby. At home (screenState 0) it stops Bluetooth, clears the current
     * user's session and, unless sessions are kept, the pending user, then returns false. From
     * child 3 it returns to child 1. From any other panel it resets to home with the remote game
     * type and returns true.
     */
    @Override
    public boolean isLoginCheckDone() {
        if (screenState == 0) {
            activity.showCancelableProgress(false);
            ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).getBluetoothService().stopAll();
            activity.getCurrentUtente().setSessione(null);
            if (!((GameConfig) (((CustomApplication) getApp()).getAppComponent().getGameConfig())).isKeepSession()) {
                ((GameConfig) (((CustomApplication) getApp()).getAppComponent().getGameConfig())).setPendingUtente(null);
            }
            return false;
        }
        if (binding.animator.getDisplayedChild() == 3) {
            activity.getSupportActionBar().setSubtitle(activity.getString(StringIds.j1));
            try {
                binding.animator.setDisplayedChild(1);
                activity.invalidateOptionsMenu();
            } catch (Exception exc) {
                // Ignored
            }
            return true;
        }
        ((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).setType(Type.REMOTE);
        activity.getSupportActionBar().setSubtitle("");
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        activity.getDrawerToggle().getDrawerArrowDrawable().setProgress(0.0f);
        activity.getDrawerLayout().closeDrawer(GravityCompat.START);
        try {
            binding.animator.setDisplayedChild(0);
            activity.invalidateOptionsMenu();
        } catch (Exception exc) {
            // Ignored
        }
        screenState = 0;
        return true;
    }

    /**
     * resetActionBar must run before initLobby, which then sets the title and drawer state.
     * shouldRefresh lets onResume restart polling afterwards.
     */
    @Override
    public void attachProviders() {
        resetActionBar();
        initLobby();
        shouldRefresh = true;
    }

    /**
     * Empty arguments, so onCreate finds no requestCode and replays nothing.
     */
    public static GameLobbyFragment newInstance() {
        GameLobbyFragment fragment = new GameLobbyFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

}
