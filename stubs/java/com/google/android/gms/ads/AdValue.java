/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: the value of a
 * paid impression. The stand-in serves no paid impressions, so it never makes one.
 */
package com.google.android.gms.ads;

public abstract class AdValue {

    public abstract String getCurrencyCode();

    public abstract int getPrecisionType();

    public abstract long getValueMicros();
}
