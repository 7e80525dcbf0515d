/*
 * Stand-in for Firebase Authentication (firebase-auth), which no registry serves: credentials from a Facebook
 * login.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
