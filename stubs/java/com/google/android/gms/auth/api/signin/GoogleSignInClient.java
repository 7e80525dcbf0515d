/*
 * Stand-in for Google Sign-In (play-services-auth), which no registry serves: the client that signs in
 * and out. Signing in picks a Google account on the device.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return AccountPicker.newChooseAccountIntent(null, null, new String[] {"com.google"},
                false, null, null, null, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return new Task<>(null, null);
    }
}
