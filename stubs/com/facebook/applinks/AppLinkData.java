/*
 * Stand-in for the Facebook SDK applinks (com.facebook.applinks.AppLinkData). There is no deferred app link unless
 * a test sets deferredUri.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public final class AppLinkData {

    public static Uri deferredUri;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /**
     * Answers the handler with the deferred link, or null when there is none.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(deferredUri == null ? null : new AppLinkData(deferredUri));
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public interface CompletionHandler {

        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
