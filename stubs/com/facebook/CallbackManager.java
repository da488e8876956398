/*
 * Stand-in for the Facebook SDK (com.facebook.CallbackManager): routes activity results to the SDK.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** onActivityResult */
    boolean a(int requestCode, int resultCode, Intent data);
}
