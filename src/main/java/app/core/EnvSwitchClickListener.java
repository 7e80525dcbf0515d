/*
 * Counts taps and sets AppEnvironment from the count: taps 11 to 19 select TEST, and taps 21 to 29
 * select PROD. Every other tap, including 1 to 10, 20 and 30, clears it to null.
 */
package app.core;

import android.content.Context;
import android.view.View;

import app.environment.AppEnvironment;

public final class EnvSwitchClickListener implements View.OnClickListener {
    private final Context context;
    private byte count = 0;

    public EnvSwitchClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        count++;
        if (count > 10 && count < 20) {
            AppEnvironment.setEnvironment(AppEnvironment.Environment.TEST);
            ToastUtils.showToast(context, "switch to test env");
        } else if (count > 20 && count < 30) {
            AppEnvironment.setEnvironment(AppEnvironment.Environment.PROD);
            ToastUtils.showToast(context, "switch to prod env");
        } else {
            // On the 31st tap the count returns to 0, so the byte counter never reaches its 127
            // limit.
            if (count > 30) {
                count = 0;
                ToastUtils.showToast(context, "switch to default env");
            }
            AppEnvironment.setEnvironment(null);
        }
    }
}
