/*
 * Stand-in for the Facebook SDK (com.facebook.GraphRequest): makes no network call, it keeps the executed requests
 * so a test can answer them through their callback.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GraphRequest {

    public static final List<GraphRequest> executed = Collections.synchronizedList(new ArrayList<GraphRequest>());

    public final AccessToken accessToken;
    public final GraphJSONObjectCallback callback;

    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        executed.add(this);
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
