package com.telbero.android.lib.controller.push;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.model.commands.server.SGsetPushToken;

/**
 * Basic Google Push registration.
 */
public final class PushRegistrar {

    /**
     * Package-private so RegisterTokenTask can write it from its background thread. It stays null
     * until a registration succeeds.
     */
    String registrationId;
    public String tag = this.getClass().getSimpleName();
    public GoogleCloudMessaging gcm;

    /**
     * Send the device and push notification token to the telbero server.
     *
     * @param _registrationId The token from the device.
     */
    public void sendRegistrationId(final String _registrationId) {
        Logger.verbose(tag, "Sending register id to server : " + _registrationId);
        // The token is wrapped in an SGsetPushToken command and sent as JSON.
        TelberoApp.serverConnector.send(new SGsetPushToken(_registrationId).toJsonObject());
    }
}
