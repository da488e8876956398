/*
 * Stand-in for the Facebook SDK (com.facebook.internal.CallbackManagerImpl): dispatches an activity result to the
 * callback registered for its request code.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    /** callbacks by request code */
    public Map<Integer, Callback> a = new HashMap<>();

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        Callback callback = a.get(requestCode);
        return callback != null && callback.a(resultCode, data);
    }

    public interface Callback {

        /** onActivityResult */
        boolean a(int resultCode, Intent data);
    }
}
