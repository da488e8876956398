/*
 * Turns the outcome of a Facebook login into calls on the IdentityListener, always naming the
 * service "facebook". Activity results are passed to callbackManager when one has been set. On
 * success, the token goes straight to the listener. If fetchProfile is set, a Graph "me" request
 * is sent first, and GraphProfileCallback finishes the login through notifyLogin. A cancel is
 * reported as a failed login, and an error is reported with the exception message.
 */
package com.telbero.android.lib.controller.identity.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.telbero.android.lib.controller.identity.ActivityResultListener;
import com.telbero.android.lib.controller.identity.IdentityListener;
import com.telbero.android.lib.controller.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the Facebook Login.
 * It receives the result of the login operation, optionally fetches the user's profile and passes
 * the token and profile to the {@link IdentityListener}.<br>
 * If the login was cancelled or has failed, the {@link IdentityListener} is notified as well.
 */
public final class FacebookIdentityService implements FacebookCallback<LoginResult>, ActivityResultListener {

    public String tag;

    public IdentityListener listener;

    public CallbackManager callbackManager;

    /**
     * When false, the login is reported with no profile and an expiry of 0.
     */
    public boolean fetchProfile;

    public FacebookIdentityService(IdentityListener listener) {
        tag = getClass().getSimpleName();

        this.listener = listener;
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        requestProfile(loginResult.getAccessToken());
    }

    @Override
    public final void onCancel() {
        listener.onLoginFailed("facebook");
    }

    @Override
    public final void onError(FacebookException exception) {
        listener.onLoginError("facebook", exception.getMessage());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If no callbackManager is set, the result is dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void requestProfile(AccessToken token) {
        if (fetchProfile) {
            GraphRequest request = GraphRequest.newMeRequest(token, new GraphProfileCallback(this, token));

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id, first_name, last_name, email, picture");
            request.setParameters(parameters);
            // This runs asynchronously, so the listener is told about the login later, from
            // GraphProfileCallback, not from this method.
            request.executeAsync();
        } else {
            // The expiry is 0 here, while the profile path passes the token's real expiry in
            // seconds.
            notifyLogin(token.getToken(), 0, null);
        }
    }

    void notifyLogin(String token, long tokenExpiryDate, JSONObject profile) {

        JSONObject eventProfile = null;
        // A null profile is passed on as null, not as an empty object.
        if (profile != null) {
            eventProfile = new JSONObject();
            try {
                eventProfile.put("id", profile.opt("id"));
                eventProfile.put("first_name", profile.opt("first_name"));
                eventProfile.put("last_name", profile.opt("last_name"));
                eventProfile.put("email", profile.opt("email"));

                // If picture, data or is_silhouette is missing, this throws and lands in the
                // catch. The fields already copied stay in eventProfile, so the login still
                // succeeds, just without a picture. Fields that opt finds missing are left out of
                // eventProfile.
                JSONObject picture = (JSONObject)profile.get("picture");
                JSONObject picData = picture.getJSONObject("data");

                // only pass a real profile picture, not the default silhouette
                if (!picData.getBoolean("is_silhouette")) {
                    eventProfile.put("picture", picData.get("url"));
                }

            } catch (JSONException e) {
                Logger.warn(tag, "Problem occurred when parsing result json.", true);
            }
        }
        // This is reached whether or not parsing failed.
        listener.onLoginSuccess("facebook", token, tokenExpiryDate, eventProfile);
    }
}
