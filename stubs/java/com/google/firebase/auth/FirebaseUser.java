/*
 * Stand-in for Firebase Authentication (firebase-auth), which no registry serves: a signed-in user, with the
 * providers it signed in through.
 */
package com.google.firebase.auth;

import android.net.Uri;

import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String email;
    private final List<UserInfo> providerData;

    FirebaseUser(String uid, String email, List<UserInfo> providerData) {
        this.uid = uid;
        this.email = email;
        this.providerData = providerData;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public String getEmail() {
        return email;
    }

    /** The local providers hand over no picture. */
    public Uri getPhotoUrl() {
        return null;
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }
}
