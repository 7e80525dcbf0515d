/*
 * Stand-in for Firebase Authentication (firebase-auth), which no registry serves: credentials from a Google
 * sign-in.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken != null ? idToken : accessToken);
    }
}
