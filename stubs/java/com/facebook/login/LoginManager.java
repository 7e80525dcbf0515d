/*
 * Stand-in for the Facebook SDK (facebook-android-sdk), a sign-in service, in place of the served
 * SDK: logging in and out. There is no login screen or Facebook server here: a login is granted at
 * once, for one Facebook user per process, with a token that carries that user as Base64 JSON
 * ("sub"), as the Firebase Authentication stand-in reads it, valid for 60 days.
 */
package com.facebook.login;

import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private final String userId = UUID.randomUUID().toString();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logIn(Fragment fragment, Collection<String> permissions) {
        String token = Base64.encodeToString(new JSONObject(Map.of("sub", userId))
                .toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        AccessToken.setCurrentAccessToken(new AccessToken(token, System.currentTimeMillis() + 60L * 86_400_000L));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
