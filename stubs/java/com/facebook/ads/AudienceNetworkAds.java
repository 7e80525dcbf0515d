/*
 * Stand-in for Facebook Audience Network's entry point, which no registry serves. The stand-in
 * serves no Audience Network ads, so there is nothing to initialise.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
