/*
 * Stand-in for the Facebook SDK applinks (obfuscated com.facebook.b.a_2 = AppLinkData). There is no deferred app
 * link unless a test sets deferredUri.
 */
package com.facebook.b;

import android.content.Context;
import android.net.Uri;

public final class a_2 {

    public static Uri deferredUri;

    /** targetUri */
    public Uri a;

    private a_2(Uri targetUri) {
        a = targetUri;
    }

    /** fetchDeferredAppLinkData: answers the handler with the deferred link, or null when there is none */
    public static void a(Context context, c_2 handler) {
        handler.a(deferredUri == null ? null : new a_2(deferredUri));
    }
}
