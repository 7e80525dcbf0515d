/*
 * Exposes string resource IDs as public static ints, each copied from the generated R when the
 * class is first initialized; the fields are not final, so a reassignment anywhere changes what
 * every later reader gets.
 */
package app.resources;

/**
 * Strings read by the activities, the lobby and the Bluetooth service. Kept apart from
 * app.ids.StringIds because its a (the credits line: app name, year, version) is another string
 * than StringIds.a. Each value is read from the generated R.
 */
public abstract class AppResources
{
    public static int a = com.zallalio.risik.R.string.credits_format;
    public static int cancel = com.zallalio.risik.R.string.cancel;
    public static int chooseAvatar = com.zallalio.risik.R.string.chooseAvatar;
    public static int close = com.zallalio.risik.R.string.close;
    public static int connectionFailed = com.zallalio.risik.R.string.connectionFailed;
    public static int connectionLost = com.zallalio.risik.R.string.connectionLost;
    /**
     * f, z and cancel all read R.string.cancel, so the three fields hold the same ID until one of
     * them is reassigned.
     */
    public static int f = com.zallalio.risik.R.string.cancel;
    /**
     * g, k0, L, M, m, N, n0, O, Q and x each read the R entry of the same name; M and m, like N
     * and n0, are distinct fields and distinct entries because Java names are case-sensitive.
     */
    public static int g = com.zallalio.risik.R.string.g;
    public static int helpUrl = com.zallalio.risik.R.string.helpUrl;
    public static int k0 = com.zallalio.risik.R.string.k0;
    public static int L = com.zallalio.risik.R.string.L;
    public static int M = com.zallalio.risik.R.string.M;
    public static int m = com.zallalio.risik.R.string.m;
    public static int N = com.zallalio.risik.R.string.N;
    public static int n0 = com.zallalio.risik.R.string.n0;
    public static int noAppFound = com.zallalio.risik.R.string.noAppFound;
    public static int O = com.zallalio.risik.R.string.O;
    /**
     * o0 and ok both read R.string.ok and hold the same ID.
     */
    public static int o0 = com.zallalio.risik.R.string.ok;
    public static int ok = com.zallalio.risik.R.string.ok;
    public static int Q = com.zallalio.risik.R.string.Q;
    public static int retry = com.zallalio.risik.R.string.retry;
    public static int rewardEarned = com.zallalio.risik.R.string.rewardEarned;
    public static int shareVia = com.zallalio.risik.R.string.shareVia;
    public static int update = com.zallalio.risik.R.string.update;
    public static int versionCheckFailed = com.zallalio.risik.R.string.versionCheckFailed;
    public static int warning = com.zallalio.risik.R.string.warning;
    public static int x = com.zallalio.risik.R.string.x;
    public static int z = com.zallalio.risik.R.string.cancel;
}
