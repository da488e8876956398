package com.telbero.android.lib.view.scanner;

import android.hardware.Camera;

/**
 * Shutter callback of a picture taken with a {@link CameraController}; passes the shutter on to a delegate.
 */
public final class ShutterCallback implements Camera.ShutterCallback {

    private Camera.ShutterCallback delegate;

    public ShutterCallback(CameraController controller, byte unused) {
    }

    public static void setListener(ShutterCallback callback, Camera.ShutterCallback delegate) {
        callback.delegate = delegate;
    }

    @Override
    public void onShutter() {
        if (delegate != null) {
            delegate.onShutter();
        }
    }
}
