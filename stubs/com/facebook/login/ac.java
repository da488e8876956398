/*
 * Stand-in for the Facebook SDK (obfuscated com.facebook.login.ac = the login callback of LoginManager): turns the
 * login activity's result into a call of the FacebookCallback.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.q;

public final class ac implements CallbackManagerImpl.Callback {

    private final q callback;

    public ac(LoginManager loginManager, q callback) {
        this.callback = callback;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.a();
        } else if (token != null) {
            callback.a(new ai(token));
        } else {
            callback.a(new FacebookException("Login failed: no access token."));
        }
        return true;
    }
}
