package com.telbero.android.lib.controller.push;

import android.os.AsyncTask;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.cache.CacheEntry;

import java.io.IOException;

/**
 * An async task to registrar a device for push messages.
 * Device registration is a blocking call so it should be done asynchronously.
 */
public final class RegisterTokenTask extends AsyncTask {

    final PushRegistrar registrar;

    /**
     * Create a new PushRegistrar task with a given PushRegistrar object.
     *
     * @param _registrar The PushRegistrar to use.
     */
    public RegisterTokenTask(final PushRegistrar _registrar) {
        registrar = _registrar;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // Runs off the main thread because gcm.register blocks. onPostExecute reads
        // registrar.registrationId rather than this return value.
        return registerDevice();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // A missing or blank id skips the server send, the cache entry and Facebook alike.
        if (registrar.registrationId != null && registrar.registrationId.trim().length() > 0) {
            // Send the registration ID to the app server so that it can be
            // used when sending a push notification.
            registrar.sendRegistrationId(registrar.registrationId);

            // Stores the token under the "pushTokenContext" and "pushMessageDeviceToken" keys.
            TelberoApp.cache.putVariable(new CacheEntry(registrar.registrationId, "pushTokenContext",
                "pushMessageDeviceToken"));

            // Facebook only gets the token when Facebook tracking is enabled.
            if (TrackingConfig.facebookEnabled) {
                Logger.verbose("SGPushNotificationHelperFacebook",
                    "setPushNotificationsRegistrationId to app events logger.");
                AppEventsLogger.setPushNotificationsRegistrationId(registrar.registrationId);
            }
        }
    }

    /**
     * Aquire the GCM regstration ID from the google server.
     * @return The current registration ID.
     */
    private String registerDevice() {
        final String projectId = "YOUR_GCM_SENDER_ID";

        try {
            // The GCM instance is created once and reused on later runs.
            if (registrar.gcm == null) {
                registrar.gcm = GoogleCloudMessaging.getInstance(SGAbstractApplication.getContext());
            }
            registrar.registrationId = registrar.gcm.register(projectId);
        } catch (IOException ex) {
            // On failure registrationId keeps its earlier value, null on a first run. A non-blank
            // earlier id is therefore still sent and cached in onPostExecute.
            TelberoApp.errorReporter.report(registrar.tag,
                "Device registration for push notifications was not successfull: ", null,
                ex.getMessage());
        }
        return registrar.registrationId;
    }
}
