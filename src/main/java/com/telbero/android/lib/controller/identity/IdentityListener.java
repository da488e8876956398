package com.telbero.android.lib.controller.identity;

import org.json.JSONObject;

/**
 * Receives the outcome of a login or logout with an identity service.
 */
public interface IdentityListener {

    void onLoginSuccess(String service, String token, long tokenExpiryDate, JSONObject profile);

    void onLoginFailed(String service);

    void onLoginError(String service, String errorMessage);

    void logOut(String service);
}
