/*
 * Adds profile and push-token handling on top of the ad support. setupDialog loads the stored
 * profile, takes the "utente" intent extra or a new Utente, and requests a push token; the token
 * is requested again on a connection change and when the READ_PHONE permission is granted. The
 * token comes from the game service's user id or from Firebase Messaging and is sent with the
 * profile through updatePushToken. A successful "PROFILE_UPDATE_TOKEN" reply persists it. Rewards
 * turn into a free-coins request, and the lifecycle calls report the game state to
 * FcmListenerService.
 */
package app.activities;

import service.game.GameService;

import app.core.StringUtils;
import config.GameConfig;
import app.permission.model.PermissionType;
import difficulty.GameState;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.service.FcmListenerService;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.enums.Codes;

import java.io.Serializable;

/**
 * Classe generica per la gestione del profilo utente.
 */
public abstract class UserProfileActivity extends AdsActivity {

    /**
     * An empty token is ignored. With no profile, the token is only saved as the device id. With a
     * profile, the stored device id, which may still be the old one, is set on the profile and the
     * push update carries the new token. The device id is updated when PROFILE_UPDATE_TOKEN
     * succeeds.
     */
    private void updateProfileToken(final String token) {
        if (!StringUtils.isEmpty(token)) {
            if (profile == null) {
                ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).setDeviceId(token);
            }
            final String id = ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).getDeviceId();
            if (profile != null) {
                profile.setIdAndroid(id);
                ((GameService) ((CustomApplication) getApp()).getServices().getGameService()).updatePushToken(profile, token);
            }
        }
    }

    private void requestPushToken() {
        runWithCallback(new Runnable() {
            @Override
            public void run() {
                ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).checkDeviceId();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The token is taken from the game service's user id when it is set, and only
                // otherwise fetched from Firebase Messaging. A failed fetch is dropped silently.
                if (((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).checkDeviceId()) {
                    if (((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).isGameNotificationEnabled()) {
                        final String t = ((GameService) ((CustomApplication) getApp()).getServices().getGameService()).getUserId();
                        if (!StringUtils.isEmpty(t)) {
                            updateProfileToken(t);
                        }
                        else {
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(getActivity(), new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    if (!task.isSuccessful()) {
                                        return;
                                    }
                                    final String t = task.getResult();
                                    ((GameService) ((CustomApplication) getApp()).getServices().getGameService()).setUserId(t);
                                    updateProfileToken(t);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     *
     * @param txt    {@inheritDoc}
     * @param extra  {@inheritDoc}
     * @param visible {@inheritDoc}
     */
    @Override
    protected void onMessageReceived(final String txt, final Serializable extra, final boolean visible) {
        if (txt != null) {
            // PROFILE_UPDATE_TOKEN is handled only here and never reaches super, even when it
            // failed. On success with a profile, the cached token becomes both the device id and
            // the profile's id, and the profile is persisted.
            if ("PROFILE_UPDATE_TOKEN".equals(txt)) {
                if (extra instanceof CodeResponse && ((CodeResponse) extra).getCode() == Codes.SUCCESS) {
                    if (profile != null) {
                        final String t = ((GameService) ((CustomApplication) getApp()).getServices().getGameService()).getUserId();
                        ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).setDeviceId(t);
                        profile.setIdAndroid(t);
                        ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).setProfile(profile);
                    }

                }
            }
            else {
                super.onMessageReceived(txt, extra, visible);
            }
        }
    }

    public void setCurrentUtente(Utente user) {
        this.user = user;
    }

    /**
     * {@inheritDoc}
     *
     * @param bundle {@inheritDoc}
     */
    @Override
    protected void setupDialog(final Bundle bundle) {
        super.setupDialog(bundle);
        profile = ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).getProfile();
        // Falls back to a new Utente, so user is never null after setupDialog.
        if ((user = (Utente) getIntent().getSerializableExtra("utente")) == null) {
            user = new Utente();
        }
        requestPushToken();
    }

    public Profile getProfile() {return profile;}

    @Override
    public void onPermissionResult(final PermissionType permission) {
        if (permission == PermissionType.READ_PHONE) {
            requestPushToken();
        }
    }

    @Override
    protected void onRewardEarned(final String name, final int amount) {
        // super shows the snackbar first. Without a profile, that is all that happens; with one,
        // the reward type and amount are put on the profile before free coins are requested.
        super.onRewardEarned(name, amount);
        if (getProfile() != null) {
            getProfile().putExtra("rewardType", name);
            getProfile().putExtra("rewardAmount", amount);
            ((GameService) ((CustomApplication) getApp()).getServices().getGameService()).requestFreeCoins(getProfile());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The game state becomes NOT_STARTED when the activity is finishing and PAUSED otherwise;
        // onResume sets it to STARTED.
        if (isFinishing()) {
            FcmListenerService.setGameStatus(GameState.NOT_STARTED);
        }
        else {
            FcmListenerService.setGameStatus(GameState.PAUSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FcmListenerService.setGameStatus(GameState.STARTED);
        // Reloads the profile in the background, so the profile field can change after onResume
        // returns.
        runInBackground(new Runnable() {

            @Override
            public void run() {
                profile = ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).getProfile();
            }
        });
    }

    public long getCoinsTimestamp() {
        return coinsTimestamp;
    }

    public Utente getCurrentUtente() {
        return user;
    }

    // GameFragment's name for the same user.
    public Utente getUtente() {
        return user;
    }

    /**
     * True when a profile exists and it has either a password or a Firebase uid.
     */
    public boolean hasProfile() {return (getProfile() != null) && (!StringUtils.isEmpty(getProfile().getPassword()) || !StringUtils.isEmpty(getProfile().getFirebaseUid()));}

    public void updateCoinsDelay() {
        // coinsDelay is in seconds and moves the timestamp into the past. For example, a delay of
        // 30 gives elapsedRealtime minus 30000 ms. A delay of -1, or no profile, gives 0.
        if (profile != null && (int) profile.getExtra(Integer.class, "coinsDelay") != -1) {
            coinsTimestamp = SystemClock.elapsedRealtime() - (int) profile.getExtra(Integer.class, "coinsDelay") * 1000L;
        }
        else {
            coinsTimestamp = 0;
        }
    }

    @Override
    protected void onConnectionChanged(NetworkInfo networkInfo) {
        super.onConnectionChanged(networkInfo);
        requestPushToken();
    }

    public void storeProfile(final Profile profile) {
        setProfile(profile, true);
    }

    // The lobby's name for storing the profile.
    public void updateProfile(final Profile profile) {
        storeProfile(profile);
    }

    /**
     * A non-null profile always gets the stored device id. When save is true, the profile,
     * username and password are persisted, or a null profile clears the stored one. coinsTimestamp
     * is recomputed in every case.
     */
    public void setProfile(final Profile profile, boolean save) {
        this.profile = profile;
        if (this.profile != null) {
            // set extra info
            this.profile.setIdAndroid(((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).getDeviceId());
            // persist profile
            if (save) {
                ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).setProfile(profile);
                ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).setUsername(profile.getUsername());
                ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).setPassword(profile.getPassword());
            }
        }
        else {
            if (save) {
                ((GameConfig) ((CustomApplication) getApp()).getServices().getGameConfig()).setProfile(null);
            }
        }
        updateCoinsDelay();
    }

    private Profile profile;
    private Utente user;
    private long coinsTimestamp;
}
