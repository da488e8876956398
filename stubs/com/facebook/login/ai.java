/*
 * Stand-in for the Facebook SDK (obfuscated com.facebook.login.ai = LoginResult).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class ai {

    /** accessToken */
    public AccessToken a;

    public ai(AccessToken accessToken) {
        a = accessToken;
    }
}
