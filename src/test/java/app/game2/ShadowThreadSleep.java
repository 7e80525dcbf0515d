package app.game2;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * A background thread's SystemClock.sleep waits, as on a device (a tenth of the time, in real
 * time), where Robolectric's paused clock returns at once: the game's polling and drawing threads
 * then keep pace with the main loop the test runs, instead of polling the engine without a pause.
 */
@Implements(SystemClock.class)
public class ShadowThreadSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
        } else {
            try {
                Thread.sleep(millis / 10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
