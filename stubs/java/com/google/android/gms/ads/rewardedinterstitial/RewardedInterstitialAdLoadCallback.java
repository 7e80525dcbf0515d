/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: the load callbacks
 * of a rewarded interstitial ad.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
