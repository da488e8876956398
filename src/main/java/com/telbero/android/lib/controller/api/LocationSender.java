package com.telbero.android.lib.controller.api;

import android.os.Handler;
import android.os.Looper;

import com.telbero.android.app.TelberoApp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends locations to the platform server as "setLocation" commands.
 */
public final class LocationSender {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Queues a setLocation command; its parameters are empty when no location was found.
     */
    public final void sendLocation(boolean success, double longitude, double latitude, float accuracy) {
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("accuracy", (double) accuracy);
        }
        Map<String, Object> command = new HashMap<>();
        command.put("c", "setLocation");
        command.put("p", params);
        final JSONObject json = new JSONObject(command);
        handler.post(new Runnable() {
            @Override
            public void run() {
                TelberoApp.serverConnector.send(json);
            }
        });
    }

    /**
     * Drops the locations not sent yet.
     */
    public final void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
