/*
 * Stand-in for Firebase Authentication (firebase-auth), which no registry serves: a provider's token for
 * signing in.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String providerId;
    final String token;

    AuthCredential(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}
