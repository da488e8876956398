/*
 * Makes sure the Facebook SDK is initialized, then asks it for deferred app link data, with this
 * object as the completion handler. When data arrives with a target URI, the URI goes to the
 * activity's deep link handler.
 */
package com.telbero.android.lib.controller.applink;

import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;

/**
 * This class is responsible for listening to incoming App-Links from Facebook.
 */
public final class FacebookAppLinkListener implements AppLinkData.CompletionHandler {

    private String tag;

    @SuppressWarnings("unused")
    public FacebookAppLinkListener() {
        tag = getClass().getSimpleName();

        if (!FacebookSdk.isInitialized()) {
            Logger.warn(tag, "FacebookSdk is not initialized. Initialize now.", true);
            // Done before the fetch below, so the SDK is initialized when it is asked for link
            // data.
            FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
        }

        // Each new instance starts its own fetch, and its result comes back through
        // onDeferredAppLinkDataFetched.
        AppLinkData.fetchDeferredAppLinkData(SGAbstractApplication.getContext(), this);
        Logger.info(tag, "Registered listener.");
    }

    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData != null) {
            Uri targetUri = appLinkData.getTargetUri();
            // A link without a target URI is dropped, and nothing is logged.
            if (targetUri != null) {
                TelberoApp.getActivity().controllers.deepLinkHandler.onNewUri(targetUri);
            }
        } else {
            Logger.warn(tag, "Received appLinkData is null. Do not send any request.");
        }
    }
}
