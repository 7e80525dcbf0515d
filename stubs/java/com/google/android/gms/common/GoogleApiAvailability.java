/*
 * Stand-in for Google Play services' GoogleApiAvailability (play-services-base), which no registry
 * serves: Play services are always available here.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Play services are always available here, so there is no error for the user to resolve. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** No error is ever reported here, so the dialog offers no way out but cancelling. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity).setOnCancelListener(cancelListener).create();
    }
}
