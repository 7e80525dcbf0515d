package config;

import android.content.Context;
import android.provider.Settings;

import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.utils.connection.beans.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.core.StringUtils;
import app.prefs.PrefFile;
import app.prefs.PrefKey;
import app.prefs.PreferenceStore;
import app.prefs.ValueStore;
import difficulty.Difficulty;
import difficulty.GameSpeed;

/**
 * The game's settings store: game and map preferences, the choices of the last match, the pending
 * game, the saved local games, the credentials and the players the user starred or hid. Everything
 * lives in PreferenceStore's files; the password goes to the encrypted part.
 */
public class GameConfig extends PreferenceStore {

    /**
     * A list of profiles stored as one object, since Stringable reads a list only through a typed
     * field.
     */
    public static class ProfileList {
        private List<Profile> profiles;
    }

    private static final PrefKey TANK_INDEX = new PrefKey("TANK_INDEX");
    private static final PrefKey MAP_INDEX = new PrefKey("MAP_INDEX");
    private static final PrefKey LOCAL_COMPUTER_NUMBER = new PrefKey("LOCAL_COMPUTER_NUMBER");
    private static final PrefKey REMOTE_COMPUTER_NUMBER = new PrefKey("REMOTE_COMPUTER_NUMBER");
    private static final PrefKey ATTACCO_ONDATA = new PrefKey("ATTACCO_ONDATA");
    private static final PrefKey RINFORZI = new PrefKey("RINFORZI");
    private static final PrefKey TANKS_LIMITED = new PrefKey("TANKS_LIMITED");
    private static final PrefKey CARDS_LIMITED = new PrefKey("CARDS_LIMITED");
    private static final PrefKey SHOW_NUMBER_OF_CARDS = new PrefKey("SHOW_NUMBER_OF_CARDS");
    private static final PrefKey TORNEO = new PrefKey("TORNEO");
    private static final PrefKey PENDING_UTENTE = new PrefKey("PENDING_UTENTE");
    private static final PrefKey KEEP_SESSION = new PrefKey("KEEP_SESSION");
    private static final PrefKey LAST_SESSION_ID = new PrefKey("LAST_SESSION_ID");
    private static final PrefKey ENVIRONMENTS = new PrefKey("ENVIRONMENTS");
    private static final PrefKey STARRED_PROFILES = new PrefKey("STARRED_PROFILES");
    private static final PrefKey HIDDEN_PROFILES = new PrefKey("HIDDEN_PROFILES");
    private static final PrefKey RECENT_PLAYERS = new PrefKey("RECENT_PLAYERS");
    private static final PrefKey USERNAME = new PrefKey("USERNAME");
    private static final PrefKey PASSWORD = new PrefKey("PASSWORD", PrefFile.SETTINGS_ENCRYPTED);
    private static final PrefKey GAME_NOTIFICATION = new PrefKey("GAME_NOTIFICATION");
    private static final PrefKey ZOOM_BUTTONS = new PrefKey("ZOOM_BUTTONS");
    private static final PrefKey DEFAULT_ZOOM = new PrefKey("DEFAULT_ZOOM");
    private static final PrefKey LEVEL = new PrefKey("LEVEL");
    private static final PrefKey GAME_SPEED = new PrefKey("GAME_SPEED");
    private static final PrefKey TIMER_INTERVAL = new PrefKey("TIMER_INTERVAL");
    private static final PrefKey TIMER_DELAY = new PrefKey("TIMER_DELAY");
    private static final PrefKey DIFFICULTY = new PrefKey("DIFFICULTY");
    private static final PrefKey SOUND = new PrefKey("SOUND");
    private static final PrefKey SPEED = new PrefKey("SPEED");
    private static final PrefKey TIMER = new PrefKey("TIMER");
    private static final PrefKey SHOW_BORDERS = new PrefKey("SHOW_BORDERS");
    private static final PrefKey SHOW_OCCUPIED = new PrefKey("SHOW_OCCUPIED");
    private static final PrefKey SHOW_CITIES = new PrefKey("SHOW_CITIES");
    private static final PrefKey SHOW_LAND_BONUS = new PrefKey("SHOW_LAND_BONUS");
    private static final PrefKey SHOW_MOVES = new PrefKey("SHOW_MOVES");
    private static final PrefKey SHOW_COMMANDS = new PrefKey("SHOW_COMMANDS");

    /** With the device id, these build the key of the encrypted part; changing them loses it. */
    private static final byte[] SALT = {
            -46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89};
    private static final byte[] IV = {
            16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74};

    private final Context context;

    GameConfig(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    /**
     * Stores a device id when none is stored (the device's ANDROID_ID, or a random one where it has
     * none) and builds the cipher of the encrypted part on it. True when the cipher is ready.
     */
    public boolean checkDeviceId() {
        if (StringUtils.isEmpty(getDeviceId())) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            setDeviceId(StringUtils.isEmpty(id) ? UUID.randomUUID().toString() : id);
            initCipher();
        }
        return isCipherReady();
    }

    /**
     * The first call, with a context, creates the store; later calls may pass null, as the engine
     * does.
     */
    public static GameConfig getInstance(Context context) {
        return (GameConfig) PreferenceStore.getInstance(GameConfig.class, context);
    }

    @Override
    protected byte[] getSalt() {
        return SALT;
    }

    @Override
    protected byte[] getIv() {
        return IV;
    }

    private int getInt(PrefKey key, int defValue) {
        return (Integer) getValue(Integer.class, key, defValue);
    }

    private boolean getBoolean(PrefKey key, boolean defValue) {
        return (Boolean) getValue(Boolean.class, key, defValue);
    }

    private float getFloat(PrefKey key, float defValue) {
        return (Float) getValue(Float.class, key, defValue);
    }

    /** Never null: an empty list when nothing is stored. */
    private List<Profile> getProfiles(PrefKey key) {
        ProfileList list = (ProfileList) getValue(ProfileList.class, key, null);
        return list == null || list.profiles == null ? new ArrayList<Profile>() : list.profiles;
    }

    private void setProfiles(PrefKey key, List<Profile> profiles) {
        ProfileList list = new ProfileList();
        list.profiles = profiles;
        setValue(key, list);
    }

    /** The tankItems index of the colour last chosen, or -1 before any choice. */
    public int getTankIndex() {
        return getInt(TANK_INDEX, -1);
    }

    public void setTankIndex(int index) {
        setValue(TANK_INDEX, index);
    }

    public int getMapIndex() {
        return getInt(MAP_INDEX, 0);
    }

    public void setMapIndex(int index) {
        setValue(MAP_INDEX, index);
    }

    /** Computer players in a local game; EngineRegistry accepts 2 to 5. */
    public int getLocalComputerNumber() {
        return getInt(LOCAL_COMPUTER_NUMBER, 2);
    }

    public int getRemoteComputerNumber() {
        return getInt(REMOTE_COMPUTER_NUMBER, 0);
    }

    public boolean isAttaccoOndata() {
        return getBoolean(ATTACCO_ONDATA, false);
    }

    public boolean isRinforzi() {
        return getBoolean(RINFORZI, false);
    }

    public boolean isTanksLimited() {
        return getBoolean(TANKS_LIMITED, false);
    }

    public boolean isCardsLimited() {
        return getBoolean(CARDS_LIMITED, false);
    }

    public boolean isShowNumberOfCards() {
        return getBoolean(SHOW_NUMBER_OF_CARDS, false);
    }

    public boolean isTorneo() {
        return getBoolean(TORNEO, false);
    }

    /** The player of the game in progress, replayed by the lobby to resume it; null when none. */
    public Utente getPendingUtente() {
        return (Utente) getValue(Utente.class, PENDING_UTENTE, null);
    }

    public void setPendingUtente(Utente utente) {
        setValue(PENDING_UTENTE, utente);
    }

    /** True when the pending game was left on purpose, so the lobby does not resume it. */
    public boolean isKeepSession() {
        return getBoolean(KEEP_SESSION, false);
    }

    public void setKeepSession(boolean keep) {
        setValue(KEEP_SESSION, keep);
    }

    public void setLastSessionId(String sessionId) {
        setValue(LAST_SESSION_ID, sessionId);
    }

    /** The saved local games by session id; a fresh store when none is saved. */
    public ValueStore getEnvironmentStore() {
        ValueStore store = (ValueStore) getValue(ValueStore.class, ENVIRONMENTS, null);
        return store == null ? new ValueStore() : store;
    }

    /** The saved local game with this session id, or null. */
    @SuppressWarnings("unchecked")
    public <T> T loadEnvironment(String sessionId) {
        return (T) getEnvironmentStore().get(sessionId);
    }

    public void saveEnvironment(String sessionId, Object environment) {
        ValueStore store = getEnvironmentStore();
        store.put(sessionId, environment);
        setValue(ENVIRONMENTS, store);
    }

    public void deleteEnvironment(String sessionId) {
        ValueStore store = getEnvironmentStore();
        if (store.remove(sessionId) != null) {
            setValue(ENVIRONMENTS, store);
        }
    }

    /** The players starred in the rankings: the friends offered first for invitations. */
    public List<Profile> getStarredProfiles() {
        return getProfiles(STARRED_PROFILES);
    }

    public void setStarredProfiles(List<Profile> profiles) {
        setProfiles(STARRED_PROFILES, profiles);
    }

    /** The players hidden or reported: their chat messages and invitations are dropped. */
    public List<Profile> getHiddenProfiles() {
        return getProfiles(HIDDEN_PROFILES);
    }

    public void setHiddenProfiles(List<Profile> profiles) {
        setProfiles(HIDDEN_PROFILES, profiles);
    }

    public List<Profile> getRecentPlayers() {
        return getProfiles(RECENT_PLAYERS);
    }

    public String getLastUsername() {
        return (String) getValue(String.class, USERNAME, null);
    }

    public void setUsername(String username) {
        setValue(USERNAME, username);
    }

    /** Encrypted: the cipher must be ready (checkDeviceId) before a non-null password is set. */
    public void setPassword(String password) {
        setValue(PASSWORD, password);
    }

    /** Stores the profile's user name and password; null forgets both. */
    public void setStoredCredentials(Profile profile) {
        setUsername(profile == null ? null : profile.getUsername());
        setPassword(profile == null ? null : profile.getPassword());
    }

    public boolean isGameNotificationEnabled() {
        return getBoolean(GAME_NOTIFICATION, true);
    }

    public boolean isZoomButtonsEnabled() {
        return getBoolean(ZOOM_BUTTONS, true);
    }

    public float getDefaultZoom() {
        return getFloat(DEFAULT_ZOOM, 1.0f);
    }

    /** The player's skill level, from 0 to 1. */
    public float getLevel() {
        return getFloat(LEVEL, 0.5f);
    }

    public void setLevel(float level) {
        setValue(LEVEL, level);
    }

    public GameSpeed getGameSpeed() {
        return GameSpeed.values()[getInt(GAME_SPEED, GameSpeed.NORMAL.ordinal())];
    }

    public void setGameSpeed(GameSpeed speed) {
        setValue(GAME_SPEED, speed.ordinal());
    }

    /** From 2 to 5 on the settings wheel. */
    public int getTimerInterval() {
        return getInt(TIMER_INTERVAL, 2);
    }

    public void setTimerInterval(int interval) {
        setValue(TIMER_INTERVAL, interval);
    }

    /** From 0 to 4 on the settings wheel. */
    public int getTimerDelay() {
        return getInt(TIMER_DELAY, 0);
    }

    public void setTimerDelay(int delay) {
        setValue(TIMER_DELAY, delay);
    }

    /** The computer players' strength in local games. */
    public Difficulty getDifficulty() {
        return Difficulty.values()[getInt(DIFFICULTY, Difficulty.REALISTIC.ordinal())];
    }

    public void setDifficulty(Difficulty difficulty) {
        setValue(DIFFICULTY, difficulty.ordinal());
    }

    public boolean isSoundEnabled() {
        return getBoolean(SOUND, true);
    }

    public void setSoundEnabled(boolean enabled) {
        setValue(SOUND, enabled);
    }

    public boolean isSpeedEnabled() {
        return getBoolean(SPEED, false);
    }

    public void setSpeedEnabled(boolean enabled) {
        setValue(SPEED, enabled);
    }

    public boolean isTimerEnabled() {
        return getBoolean(TIMER, false);
    }

    public void setTimerEnabled(boolean enabled) {
        setValue(TIMER, enabled);
    }

    public boolean isShowBorders() {
        return getBoolean(SHOW_BORDERS, true);
    }

    public void setShowBorders(boolean show) {
        setValue(SHOW_BORDERS, show);
    }

    public boolean isShowOccupied() {
        return getBoolean(SHOW_OCCUPIED, true);
    }

    public void setShowOccupied(boolean show) {
        setValue(SHOW_OCCUPIED, show);
    }

    public boolean isShowCities() {
        return getBoolean(SHOW_CITIES, true);
    }

    public void setShowCities(boolean show) {
        setValue(SHOW_CITIES, show);
    }

    public boolean isShowLandBonus() {
        return getBoolean(SHOW_LAND_BONUS, true);
    }

    public void setShowLandBonus(boolean show) {
        setValue(SHOW_LAND_BONUS, show);
    }

    public boolean isShowMoves() {
        return getBoolean(SHOW_MOVES, true);
    }

    public void setShowMoves(boolean show) {
        setValue(SHOW_MOVES, show);
    }

    public boolean isShowCommands() {
        return getBoolean(SHOW_COMMANDS, true);
    }

    public void setShowCommands(boolean show) {
        setValue(SHOW_COMMANDS, show);
    }
}
