/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: a banner's load
 * callbacks.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
