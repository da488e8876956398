/*
 * Stand-in for the Facebook SDK (com.facebook.login.LoginManager): records the login requests; the signed-in user
 * is the current AccessToken, which only a test sets.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LoginManager {

    private static LoginManager instance;

    /** permissions of each logInWithReadPermissions call */
    public final List<Collection<String>> requests = new ArrayList<>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** logInWithReadPermissions */
    public void a(Activity activity, Collection<String> permissions) {
        requests.add(permissions);
    }

    public static void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
