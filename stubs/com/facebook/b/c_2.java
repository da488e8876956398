/*
 * Stand-in for the Facebook SDK applinks (obfuscated com.facebook.b.c_2 = AppLinkData.CompletionHandler).
 */
package com.facebook.b;

public interface c_2 {

    /** onDeferredAppLinkDataFetched */
    void a(a_2 appLinkData);
}
