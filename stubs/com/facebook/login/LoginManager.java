// Stand-in for the Facebook SDK's login (a sign-in service, not rebuilt): it starts the login
// screen for a result, and the screen's result, carrying "token", "userId", the granted
// "permissions" and "expires" (milliseconds), makes that token and a profile current.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            AccessToken accessToken = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"),
                    data.getStringArrayListExtra("permissions"), new Date(data.getLongExtra("expires", Long.MAX_VALUE)));
            AccessToken.setCurrentAccessToken(accessToken);
            Profile.setCurrentProfile(new Profile(accessToken.getUserId()));
            return new LoginResult(accessToken);
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
