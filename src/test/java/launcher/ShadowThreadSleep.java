package launcher;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * A background thread's SystemClock.sleep waits, as on a device (a tenth of the time, in real
 * time), where Robolectric's paused clock returns at once and moves the app's clock on by the whole
 * time: the polling and drawing threads then keep pace with the main loop the test runs, instead of
 * running the clock past the start's two-minute wait, which then finishes the activity. Each sleep
 * still moves the clock by a millisecond, as time passes on a device, so a loop on the main thread
 * that waits for the next millisecond (ConnectionHelper.storeResponse) ends.
 */
@Implements(SystemClock.class)
public class ShadowThreadSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
        } else {
            ShadowPausedSystemClock.advanceBy(Duration.ofMillis(1));
            try {
                Thread.sleep(millis / 10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
