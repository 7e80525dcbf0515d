/*
 * Stand-in for the Google Mobile Ads mediation adapter of Facebook Audience Network, which no
 * registry serves: the class that names the adapter's network extras.
 */
package com.google.ads.mediation.facebook;

public class FacebookMediationAdapter {
}
