package com.telbero.android.lib.controller.applink;

import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.b.a_2;
import com.facebook.b.c_2;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;

/**
 * This class is responsible for listening to incoming App-Links from Facebook.
 */
public final class FacebookAppLinkListener implements c_2 {

    private String tag;

    @SuppressWarnings("unused")
    public FacebookAppLinkListener() {
        tag = getClass().getSimpleName();

        if (!FacebookSdk.isInitialized()) {
            Logger.warn(tag, "FacebookSdk is not initialized. Initialize now.", true);
            FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
        }

        a_2.a(SGAbstractApplication.getContext(), this);
        Logger.info(tag, "Registered listener.");
    }

    @Override
    public final void a(a_2 appLinkData) {
        if (appLinkData != null) {
            Uri targetUri = appLinkData.a;
            if (targetUri != null) {
                TelberoApp.getActivity().controllers.deepLinkHandler.onNewUri(targetUri);
            }
        } else {
            Logger.warn(tag, "Received appLinkData is null. Do not send any request.");
        }
    }
}
