/*
 * Decides whether an ad of a given format may be shown now, and records each show it permits.
 * INTERSTITIAL and REWARDED_INTERSTITIAL need more than 30 seconds since the last recorded show,
 * while other formats always pass.
 */
package ads;

import android.os.SystemClock;

public final class FrequencyCap {

    private long lastShownTime;
    private int showCount;

    public FrequencyCap(boolean useInitialDelay) {
        this.useInitialDelay = useInitialDelay;
    }

    private final boolean useInitialDelay;

    /**
     * Example: after a show at 100_000 ms, an interstitial request at 125_000 gives 25_000, which
     * is not over 30_000, so it is refused.
     */
    public boolean tryAcquire(AdFormat format) {
        final var now = SystemClock.elapsedRealtime();

        if (useInitialDelay && lastShownTime == 0L) {
            // The first request only starts the clock and shows nothing.
            lastShownTime = now;
            return false;
        } else if (format == AdFormat.INTERSTITIAL || format == AdFormat.REWARDED_INTERSTITIAL) {
            // Full-screen interstitial formats need more than 30 seconds between impressions.
            if (now - lastShownTime > 30_000L) {
                lastShownTime = now;
                showCount++;
                return true;
            } else {
                return false;
            }
        } else {
            lastShownTime = now;
            showCount++;
            return true;
        }
    }

}
