/*
 * Stand-in for Firebase Authentication (firebase-auth), which no registry serves: what one identity provider
 * says of a user.
 */
package com.google.firebase.auth;

public interface UserInfo {

    String getProviderId();
}
