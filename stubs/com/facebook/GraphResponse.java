/*
 * Stand-in for the Facebook SDK (com.facebook.GraphResponse).
 */
package com.facebook;

public final class GraphResponse {

    private final FacebookRequestError error;

    public GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    /**
     * @return the error, null on success
     */
    public FacebookRequestError getError() {
        return error;
    }
}
