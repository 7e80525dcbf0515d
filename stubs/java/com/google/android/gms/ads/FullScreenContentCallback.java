/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: what a full-screen
 * ad reports while it is shown.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
