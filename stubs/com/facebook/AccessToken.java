/*
 * Stand-in for the Facebook SDK (com.facebook.AccessToken). There is no current token unless a test sets one.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static AccessToken current;

    private final Date expires;

    private final String token;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public Date getExpires() {
        return expires;
    }

    public String getToken() {
        return token;
    }
}
