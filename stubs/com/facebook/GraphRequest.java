/*
 * Stand-in for the Facebook SDK (com.facebook.GraphRequest): makes no network call, it keeps the executed requests
 * so a test can answer them through their callback.
 */
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GraphRequest {

    public static final List<GraphRequest> executed = Collections.synchronizedList(new ArrayList<GraphRequest>());

    public final AccessToken accessToken;
    public final al callback;

    /** parameters */
    public Bundle d;

    private GraphRequest(AccessToken accessToken, al callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** newMeRequest */
    public static GraphRequest a(AccessToken accessToken, al callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** executeAsync */
    public void b() {
        executed.add(this);
    }
}
