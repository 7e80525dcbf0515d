/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: the listener of
 * paid impressions.
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {

    void onPaidEvent(AdValue adValue);
}
