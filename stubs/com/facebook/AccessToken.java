/*
 * Stand-in for the Facebook SDK (com.facebook.AccessToken). There is no current token unless a test sets one.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static AccessToken current;

    /** expires */
    public Date a;

    /** token */
    public String d;

    public AccessToken(String token, Date expires) {
        d = token;
        a = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
