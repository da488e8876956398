/*
 * Finishes the Graph profile request. An error is reported to the owner's listener as a login
 * error. Otherwise the owner's notifyLogin receives the token, its expiry and the returned profile
 * JSON.
 */
package com.telbero.android.lib.controller.identity.facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class GraphProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    final AccessToken accessToken;

    final FacebookIdentityService owner;

    GraphProfileCallback(FacebookIdentityService owner, AccessToken accessToken) {
        this.owner = owner;
        this.accessToken = accessToken;
    }

    @Override
    public final void onCompleted(JSONObject result, GraphResponse response) {
        if (response.getError() != null) {
            owner.listener.onLoginError("facebook", response.getError().getErrorMessage());
        } else {
            // getTime is in milliseconds, so dividing by 1000 gives seconds; for example,
            // 1700000000000 becomes 1700000000.
            owner.notifyLogin(accessToken.getToken(), accessToken.getExpires().getTime()/1000, result);
        }
    }
}
