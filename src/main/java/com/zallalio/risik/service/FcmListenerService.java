/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the game. A refreshed token
 * goes to the game service. When a profile is stored, the token is also sent to the server, and
 * the stored device id changes only after the server accepts it. Data messages are dispatched on
 * their "json" kind: each kind decodes its "jsonMore" payload, may raise a status-bar
 * notification, and the result is then broadcast through the game service. Static state shared
 * with the app holds the game state, when it last changed and the users who sent invitations;
 * setGameStatus and showNotification use it to keep notifications out of active play.
 */
package com.zallalio.risik.service;

import app.ids.DrawableIds;
import app.ids.RawIds;
import app.ids.StringIds;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import app.core.StringUtils;
import app.core.Stringable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.NotificationActivity;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.Version;
import com.zallalio.utils.connection.beans.enums.Codes;

import service.game.GameService;

import difficulty.GameState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import config.GameConfig;

public class FcmListenerService extends FirebaseMessagingService {
    public final CustomApplication getApp() {
        return (CustomApplication) getApplication();
    }
        /**
         * The string resource id doubles as the notification id, so every notification posted here
         * replaces the previous one, and setGameStatus can cancel it by the same id.
         */
        private static final int notificationId = StringIds.app_name;
        /**
         * Static and wrapped for synchronization because it is written from the messaging callback
         * and read elsewhere through getInvitedUsers; iterating it still requires synchronizing on
         * the list, as for any Collections.synchronizedList.
         */
        private static final List<Utente> invitedUsers = Collections.synchronizedList(new ArrayList<>());
        private static GameState gameStatus = GameState.NOT_STARTED;
        /**
         * Monotonic time from SystemClock.elapsedRealtime at the last setGameStatus call, zero
         * until the first one; showNotification uses it to measure how long a pause has lasted.
         */
        private static long gameStatusChangedAt = 0L;
        /**
         * Set only once showNotification has posted something, so before the first notification
         * setGameStatus has nothing to cancel.
         */
        private static NotificationManager notificationManager = null;

        /**
         * Records the new state and its time; entering any state other than NOT_STARTED or PAUSED
         * removes a posted notification so it does not linger over active play.
         */
        public static void setGameStatus(GameState gameStatus) {

            FcmListenerService.gameStatus = gameStatus;
            gameStatusChangedAt = SystemClock.elapsedRealtime();

            if (notificationManager != null &&
                    gameStatus != GameState.NOT_STARTED &&
                    gameStatus != GameState.PAUSED) {
                notificationManager.cancel(notificationId);
            }
        }

        /**
         * Returns the live shared list, not a copy, so users added by later invitation messages
         * appear in it.
         */
        public static List<Utente> getInvitedUsers() {
            return invitedUsers;
        }

        /**
         * Called by Firebase whenever the registration token changes; the token is passed straight
         * on to registration.
         */
        @Override
        public void onNewToken(String token) {
            super.onNewToken(token);
            registerToken(token);
        }

        /**
         * Persist token to the service.
         */
        private void registerToken(String token) {
            // The game service's user id is switched to the new token first, whatever the server
            // answers below.
            CustomApplication app = getApp();
            ((GameService) app.getServices().getGameService()).setUserId(token);

            Profile profile = ((GameConfig) app.getServices().getGameConfig()).getProfile();
            // With a stored profile the server is told of the change: the profile carries the
            // previously stored device id and the call passes the new token. Only a SUCCESS reply
            // makes the token the stored device id and the profile's id; after a null or failed
            // reply both keep the old value. Without a profile the token is stored locally at
            // once.
            if (profile != null) {
                profile.setIdAndroid( ((GameConfig) app.getServices().getGameConfig()).getDeviceId() );
                CodeResponse resp = ((GameService) app.getServices().getGameService()).updateTokenForCode(profile, token);
                if (resp != null && resp.getCode() == Codes.SUCCESS) {
                    ((GameConfig) app.getServices().getGameConfig()).setDeviceId(token);

                    profile.setIdAndroid(token);
                    ((GameConfig) app.getServices().getGameConfig()).setProfile(profile);
                }
            } else {
                ((GameConfig) app.getServices().getGameConfig()).setDeviceId(token);
            }
        }

        /**
         * Empty text shows nothing. Unless mandatory, the text shows only when no game is running
         * or the game has been paused for more than ten seconds: a pause set 4 s ago suppresses
         * it, one set 12 s ago lets it through. In any other state it is dropped, not queued.
         */
        private void showNotification(String what, boolean mandatory) {
            if (!StringUtils.isEmpty(what)) {
                if (mandatory ||
                        gameStatus == GameState.NOT_STARTED ||
                        (gameStatus == GameState.PAUSED && (SystemClock.elapsedRealtime() - gameStatusChangedAt > 10 * 1000L))) {

                    String message = what;

                    String channelId = getString(StringIds.default_notification_channel_id);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Tapping opens NotificationActivity; setPackage keeps the intent inside this
                    // app, and NEW_TASK is needed because the activity is started from a service
                    // context.
                    Intent notificationIntent = new Intent(getApplicationContext(), NotificationActivity.class);
                    notificationIntent.setPackage(getPackageName());
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 0 with UPDATE_CURRENT reuses one PendingIntent for every
                    // notification; a mutability flag such as FLAG_IMMUTABLE is required on
                    // Android 12 and later.
                    PendingIntent notificationPendingIntent = PendingIntent.getActivity(getApplicationContext(),0,notificationIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setSound(defaultSoundUri)
                            .setContentIntent(notificationPendingIntent)
                            .setSmallIcon(DrawableIds.ic_launcher_foreground)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), RawIds.rlogo))
                            .setContentTitle(getString(StringIds.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setAutoCancel(true)
                            .setChannelId(channelId)
                            .setContentText(message);

                    // Kept in the static field so setGameStatus can later cancel this
                    // notification.
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Since android Oreo notification channel is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Creating a channel that already exists leaves its importance, lights and
                        // vibration as first created, so repeating this on every notification only
                        // refreshes name and description.
                        CharSequence name = getString(StringIds.channelName);
                        String description = getString(StringIds.channelDescription);
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel channel = new NotificationChannel(channelId, name,importance);
                        channel.setDescription(description);
                        channel.enableLights(true);
                        channel.setLightColor(Color.GREEN);
                        channel.enableVibration(true);
                        notificationManager.createNotificationChannel(channel);
                    }

                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
            }
        }

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {
            String from = remoteMessage.getFrom();
            Map<String,String> data = remoteMessage.getData();
            // Only messages carrying a jsonMore entry are handled; the json entry names the
            // message kind, and messages without jsonMore are ignored with no broadcast.
            if (data.containsKey("jsonMore")) {
                String jsonMessage = data.get("json");
                // obj becomes the broadcast payload: a decoded bean, a raw string or a Version,
                // depending on the kind. It is null for an unknown kind or when decoding throws,
                // which the outer catch swallows.
                Serializable obj = null;
                Exception ex = null;
                try {
                    if ("GAME_GET_AVAILABLE_GAMES".equals(jsonMessage)) {
                        // A session announcement; only public sessions notify, and only with game
                        // notifications enabled. The map's display name is the string resource
                        // named after the map enum constant.
                        obj = (Serializable) Stringable.read(Sessione.class, data.get("jsonMore"));

                        try {
                            Sessione gioco = (Sessione)obj;

                            // Spedisco messaggio avviso
                            if (!gioco.isPrivata() && ((GameConfig)getApp().getServices().getGameConfig()).isGameNotificationEnabled())
                                showNotification(getString(StringIds.strPartitaInCorso, getString(getResources().getIdentifier(gioco.getMappa().name(), "string", getPackageName())) + " - " + gioco.getIdSessione()), false);
                        } catch (Exception ex2) {
                            ex = ex2;
                        }
                    } else if ("GAME_INVITE_FRIENDS".equals(jsonMessage)) {
                        obj = (Serializable) Stringable.read(Utente.class, data.get("jsonMore"));

                        try {
                            Utente user = (Utente)obj;
                            // An invitation from a profile in the hidden list is neither recorded
                            // nor notified, though it is still broadcast; otherwise the receive
                            // time on the monotonic clock is stamped on the user before it joins
                            // the shared list.
                            if (!((GameConfig)getApp().getServices().getGameConfig()).getHiddenProfiles().contains(user.getProfile())) {
                                user.setDataIngresso(SystemClock.elapsedRealtime());
                                invitedUsers.add(user);

                                // Spedisco messaggio avviso
                                showNotification(getString(StringIds.strUserInvited, user.getProfile().getUsername()), false);
                            }
                        } catch (Exception ex2) {
                            ex = ex2;
                        }
                    } else if ("GAME_REJECT_INVITATION".equals(jsonMessage)) {
                        // The raw payload string becomes the argument of the rejection text; a
                        // null payload skips the notification.
                        obj = data.get("jsonMore");

                        try {
                            if (obj != null) {
                                // Spedisco messaggio avviso
                                showNotification(getString(StringIds.strUserRejectedInvitation, obj), false);
                            }
                        } catch (Exception ex2) {
                            ex = ex2;
                        }
                    } else if ("SERVER_MESSAGE".equals(jsonMessage)) {
                        obj = data.get("jsonMore");

                        try {
                            // Server messages are mandatory, so they show even during active play.
                            showNotification((String) obj, true);
                        } catch (Exception ex2) {
                            ex = ex2;
                        }
                    } else if ("SERVER_VERSION".equals(jsonMessage)) {
                        // Shown like a server message, but the broadcast carries a Version holding
                        // the text, with null turned into an empty message so receivers get a
                        // non-null string.
                        obj = data.get("jsonMore");

                        try {
                            String msg = (String)obj;

                            showNotification(msg, true);

                            Version version = new Version();
                            if (msg == null)
                                msg = "";
                            version.setMessage(msg);

                            obj = version;
                        } catch (Exception ex2) {
                            ex = ex2;
                        }
                    }
                } catch (Exception ex1) {
                }

                // The broadcast runs for every message that has jsonMore, even after decoding or
                // notifying failed, carrying whatever obj holds; its own failures are swallowed
                // too.
                try {
                    // invia broadcast
                    ((GameService) getApp().getServices().getGameService()).broadcastMessage(jsonMessage, obj);
                } catch (Exception ex1) {
                }
            }
        }
}
