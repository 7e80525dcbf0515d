/*
 * Stand-in for the Facebook SDK (facebook-android-sdk), a sign-in service, in place of the served
 * SDK: app event logging. The stand-in sends no events.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
