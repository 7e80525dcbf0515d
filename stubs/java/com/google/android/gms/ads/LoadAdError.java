/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: why a load failed.
 * The stand-in's loads always fill, so it never makes one.
 */
package com.google.android.gms.ads;

public abstract class LoadAdError {

    public abstract int getCode();

    public abstract ResponseInfo getResponseInfo();
}
