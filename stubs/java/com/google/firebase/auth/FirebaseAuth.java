/*
 * Stand-in for Firebase Authentication (firebase-auth), which no registry serves: signing in, locally. A
 * credential's token carries the provider's user as Base64 JSON ("sub", and "email" where the
 * provider gives one), as the Google Sign-In and Facebook stand-ins make it; it becomes a user
 * whose uid is the same for each provider user. A token that says no user fails the sign-in.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject claims = new JSONObject(
                    new String(Base64.decode(credential.token, Base64.URL_SAFE), StandardCharsets.UTF_8));
            String uid = UUID.nameUUIDFromBytes((credential.providerId + ":" + claims.getString("sub"))
                    .getBytes(StandardCharsets.UTF_8)).toString();
            UserInfo provider = () -> credential.providerId;
            currentUser = new FirebaseUser(uid, claims.optString("email", null), List.of(provider));
            return new Task<>(currentUser, null);
        } catch (JSONException | IllegalArgumentException e) {
            return new Task<>(null, e);
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
