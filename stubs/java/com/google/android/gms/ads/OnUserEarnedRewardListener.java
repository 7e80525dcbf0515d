/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: the listener of a
 * rewarded ad's reward.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
