/*
 * Checks that SoundManager plays a sound only while the sound setting is on. The private SoundPool
 * is pulled out by reflection so its Robolectric shadow can report what was played. Between the
 * two cases the paused clock is moved past the manager's 30-second refresh so the changed setting
 * is read again.
 */
package sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import app.ids.ArrayIds;
import config.GameConfig;

/** The game's sounds follow the sound setting: heard with it on, silent with it off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zallalio.risik.CustomApplication.class)
public class SoundManagerTest {

    @Test
    public void namedSoundPlaysOnlyWithSoundOn() {
        Context context = RuntimeEnvironment.getApplication();
        GameConfig config = GameConfig.getInstance(context);
        SoundManager sounds = SoundManager.getInstance(context);
        sounds.load();
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "soundPool"));

        // The player reads the setting again once 30 seconds have passed.
        config.setSoundEnabled(true);
        // 31 s rather than 30 clears the refresh interval whichever way its boundary is compared.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        sounds.playOnce(ArrayIds.attackSound);
        assertTrue(pool.wasResourcePlayed(ArrayIds.attackSound));

        // Clears the first play so the next assertion sees only what happens with sound off.
        pool.clearPlayed();
        config.setSoundEnabled(false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        sounds.playOnce(ArrayIds.attackSound);
        assertFalse(pool.wasResourcePlayed(ArrayIds.attackSound));
    }
}
