package com.telbero.android.lib.controller.identity;

import android.content.Intent;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.identity.facebook.FacebookIdentityService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the identity listener and dispatches activity results to
 * listeners. It receives login callback data and passes them to the web layer as
 * web events.
 */

public final class IdentityEventDispatcher implements IdentityListener {

    public String tag;

    /**
     * Listeners are one-shot: onActivityResult clears the list after dispatching, so a service
     * must be added again before each login.
     */
    public List<ActivityResultListener> listeners;

    public FacebookIdentityService facebookService;

    public IdentityEventDispatcher() {
        tag = getClass().getSimpleName();

        listeners = new ArrayList<>();
    }

    /**
     * Call this to dispatch an activity result to all listening identity services.
     * This method also clears all listeners after the result was dispatched.
     * @param requestCode the request code which is passed to this activity's onActivityResult() method
     * @param resultCode the result code which is passed to this activity's onActivityResult() method
     * @param data the result intent which is passed to this activity's onActivityResult() method
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A listener must not add or remove listeners from inside this callback; changing the list
        // while it is iterated throws ConcurrentModificationException.
        for (ActivityResultListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        listeners.clear();
    }

    @Override
    public final void onLoginSuccess(String service, String token, long tokenExpiryDate, JSONObject profile) {
        dispatchLoginEvent(service, true, null, token, tokenExpiryDate, profile);
    }

    @Override
    public final void onLoginFailed(String service) {
        // A cancelled login sends no error message. Both failure paths send expiry 0 and no token
        // or profile.
        dispatchLoginEvent(service, false, null, null, 0L, null);
    }

    @Override
    public final void onLoginError(String service, String errorMessage) {
        dispatchLoginEvent(service, false, errorMessage, null, 0L, null);
    }

    @Override
    public final void logOut(String service) {

        JSONArray eventResponseData = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", service);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventResponseData.put(jsonObject);
        // Logout uses its own event name and carries only the service name.
        TelberoApp.getActivity().controllers.eventBroadcaster.broadcast("identityServiceDidLogOut", eventResponseData);
    }

    /**
     * JSONObject.put with a null value removes the key, so failed logins arrive without
     * errorMessage, token or profile keys rather than with null values.
     */
    private static void dispatchLoginEvent(String service, boolean success, String errorMessage, String token,
            long tokenExpiryDate,
            JSONObject profile) {

        JSONArray eventResponseData = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service", service);
            jsonObject.put("success", success);
            jsonObject.put("errorMessage", errorMessage);
            jsonObject.put("token", token);
            jsonObject.put("tokenExpiryDate", tokenExpiryDate);
            jsonObject.put("profile", profile);

        } catch (JSONException e) {
            // On a JSONException the event is still broadcast with whatever keys were already set.
            e.printStackTrace();
        }
        eventResponseData.put(jsonObject);
        // Success and failure both go out under this one event name; receivers tell them apart by
        // the "success" flag.
        TelberoApp.getActivity().controllers.eventBroadcaster.broadcast("identityServiceDidLogIn", eventResponseData);
    }

}
