/*
 * Stand-in for the Facebook SDK (obfuscated com.facebook.au = GraphResponse).
 */
package com.facebook;

public final class au {

    /** error, null on success */
    public FacebookRequestError b;

    public au(FacebookRequestError error) {
        b = error;
    }
}
