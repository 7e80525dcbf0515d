/*
 * Stand-in for the Facebook SDK (facebook-android-sdk), a sign-in service, in place of the served
 * SDK: the router of the login screen's result. The stand-in logs in without a screen, so no
 * activity result is the SDK's.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
