/*
 * Stand-in for Google Play services' ConnectionResult (play-services-base), which no registry
 * serves: the codes of Play services' availability.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
