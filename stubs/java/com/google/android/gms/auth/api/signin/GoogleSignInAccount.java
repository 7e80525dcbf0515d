/*
 * Stand-in for Google Sign-In (play-services-auth), which no registry serves: a signed-in Google account.
 * Its ID token carries the account as Base64 JSON ("sub", "email"), which the Firebase
 * Authentication stand-in reads; like a real one it lasts an hour.
 */
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class GoogleSignInAccount {

    private final String idToken;
    private final long expiresAt = System.currentTimeMillis() + 3_600_000L;

    GoogleSignInAccount(String email) {
        String sub = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        idToken = Base64.encodeToString(new JSONObject(Map.of("sub", sub, "email", email)).toString()
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public String getIdToken() {
        return idToken;
    }
}
