/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: the load callbacks
 * of a rewarded ad.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
