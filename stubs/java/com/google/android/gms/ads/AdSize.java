/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: a banner's size.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /** As wide as the screen, as high as the screen class asks. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
