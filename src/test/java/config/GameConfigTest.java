package config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings store's encrypted part. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zallalio.risik.CustomApplication.class)
public class GameConfigTest {

    @Test
    public void encryptedPasswordIsStoredButNotPlain() {
        Context context = RuntimeEnvironment.getApplication();
        GameConfig config = new GameConfig(context);
        config.setDeviceId("device-1");
        assertTrue(config.isCipherReady());
        config.setPassword("secret-1");

        Map<String, ?> stored = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getAll();
        assertTrue(stored.containsKey(Base64.encodeToString("PASSWORD".getBytes(), Base64.NO_WRAP)));
        assertFalse(stored.containsValue("secret-1"));
    }
}
