/*
 * Stand-in for the Facebook SDK (facebook-android-sdk), a sign-in service, in place of the served
 * SDK: the SDK's settings. The stand-in sends nothing to Facebook, so these change nothing.
 */
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }

    public static void setAutoInitEnabled(boolean enabled) {
    }

    public static void fullyInitialize() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }
}
