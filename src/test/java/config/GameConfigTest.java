package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zallalio.utils.connection.beans.Profile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings store: what one instance writes, a new one on the same preferences reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zallalio.risik.CustomApplication.class)
public class GameConfigTest {

    @Test
    public void settingsAndStoredProfileOutliveTheInstance() {
        Context context = RuntimeEnvironment.getApplication();
        GameConfig config = new GameConfig(context);
        config.setSoundEnabled(false);
        config.setTankIndex(3);
        Profile profile = new Profile();
        profile.setUsername("anna");
        profile.putExtra("idAvatar", 4);
        config.setProfile(profile);
        List<Profile> hidden = config.getHiddenProfiles();
        hidden.add(profile);
        config.setHiddenProfiles(hidden);

        GameConfig again = new GameConfig(context);

        assertFalse(again.isSoundEnabled());
        assertEquals(3, again.getTankIndex());
        assertEquals("anna", again.getProfile().getUsername());
        assertEquals(4, (int) again.getProfile().getExtra(Integer.class, "idAvatar"));
        assertTrue(again.getHiddenProfiles().contains(profile));
    }

    @Test
    public void encryptedValueIsReadBackButNotStoredPlain() {
        Context context = RuntimeEnvironment.getApplication();
        GameConfig config = new GameConfig(context);
        config.setDeviceId("device-1");
        assertTrue(config.isCipherReady());
        config.setLicenseSignature("signature-1");

        GameConfig again = new GameConfig(context);
        assertTrue(again.isCipherReady());

        assertEquals("signature-1", again.getLicenseSignature());
        assertFalse(context.getSharedPreferences("settings_license", Context.MODE_PRIVATE).getAll()
                .containsValue("signature-1"));
    }
}
