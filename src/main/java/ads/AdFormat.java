/*
 * Lists the four ad formats that an AdUnit can load and show.
 */
package ads;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED_INTERSTITIAL,
    REWARDED_VIDEO
}
