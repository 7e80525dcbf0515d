/*
 * Checks that the password and the licence values that GameConfig holds survive a push-token
 * update in the started app. The password is written through the setter, read back through
 * PreferenceStore's private getValue, and looked for in the raw "settings" shared preferences,
 * where it must not appear as given. A new token then goes through the FCM listener service and
 * GameService's updatePushToken, and once the server has counted that request the licence check
 * and the signed data must still hold.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.Context;

import com.zallalio.risik.service.FcmListenerService;
import com.zallalio.utils.connection.beans.Profile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.PrefKey;
import app.prefs.PreferenceStore;
import launcher.StartedApp;
import service.game.GameService;

/** The settings store's encrypted part in the running app: the device id the start stores keys it. */
public class GameConfigTest extends StartedApp {

    @Test
    public void credentialsAndLicenceDataOutliveThePushTokenUpdate() {
        GameConfig config = GameConfig.getInstance(activity);
        GameService service = gameService();
        saveCredentials();
        config.setPassword("secret-1");
        assertEquals("test-signature", config.getLicenseSignature());
        // The stored value is read by reflection through getValue with the PASSWORD key and a null
        // default, so the check sees what the store itself gives back, not what the setter was
        // handed.
        assertEquals("secret-1", ReflectionHelpers.callInstanceMethod(PreferenceStore.class, config, "getValue",
                from(Class.class, String.class),
                from(PrefKey.class, ReflectionHelpers.getStaticField(GameConfig.class, "PASSWORD")),
                from(Object.class, null)));
        // The plain text must be among none of the raw preference values, so the store keeps the
        // password in some other form.
        assertFalse(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getAll().containsValue("secret-1"));

        Robolectric.setupService(FcmListenerService.class).onNewToken("token-1");
        Profile profile = new Profile();
        profile.setUsername("alice");
        service.updatePushToken(profile, "token-1");
        // Waits until the server has counted exactly one PROFILE_UPDATE_TOKEN request, so the
        // checks below run after the update has gone out.
        runUntil(() -> server.getRequestCount("PROFILE_UPDATE_TOKEN") == 1);
        assertTrue(service.isLicensed());
        assertEquals("test-signed-data", config.getLicenseSignedData());
    }
}
