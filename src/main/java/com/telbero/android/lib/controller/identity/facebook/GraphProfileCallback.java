package com.telbero.android.lib.controller.identity.facebook;

import com.facebook.AccessToken;
import com.facebook.al;
import com.facebook.au;

import org.json.JSONObject;

final class GraphProfileCallback implements al {

    final AccessToken accessToken;

    final FacebookIdentityService owner;

    GraphProfileCallback(FacebookIdentityService owner, AccessToken accessToken) {
        this.owner = owner;
        this.accessToken = accessToken;
    }

    @Override
    public final void a(JSONObject result, au response) {
        if (response.b != null) {
            owner.listener.onLoginError("facebook", response.b.a());
        } else {
            owner.notifyLogin(accessToken.d, accessToken.a.getTime()/1000, result);
        }
    }
}
