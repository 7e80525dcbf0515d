package app.core;

import android.os.SystemClock;
import android.view.View;

/**
 * A listener that prevents multiple rapid clicks (debouncing).
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    // Debounce time in milliseconds. Default is 500ms.
    private long minIntervalMillis = 500;
    /**
     * Starting at 0 lets the first click through. elapsedRealtime ignores wall-clock changes. A
     * click exactly 500 ms after the last accepted one is dropped, and dropped clicks do not
     * restart the interval.
     */
    private long lastClickTime = 0;

    /**
     * This method is called when a click event is valid (not debounced).
     *
     * @param v The view that was clicked.
     */
    public abstract void onSafeClick(View v);

    @Override
    public final void onClick(View v) {
        // Get the current time
        long currentTime = SystemClock.elapsedRealtime();
        
        // Check if the time since last click is sufficient
        if ((currentTime - lastClickTime) > minIntervalMillis) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }
}
