/*
 * Stand-in for the Facebook SDK (com.facebook.FacebookRequestError).
 */
package com.facebook;

public final class FacebookRequestError {

    private final String message;

    public FacebookRequestError(String message) {
        this.message = message;
    }

    /** getErrorMessage */
    public String a() {
        return message;
    }
}
