package com.telbero.android.lib.view.scanner;

import android.hardware.Camera;

/**
 * Picture callback of a {@link CameraController}: hands the picture to the listener and restarts the preview.
 */
public final class PictureCallback implements Camera.PictureCallback {

    private final CameraController controller;
    private ScannerPreviewCallback listener;

    public PictureCallback(CameraController controller, byte unused) {
        this.controller = controller;
    }

    public static void setListener(PictureCallback callback, ScannerPreviewCallback listener) {
        callback.listener = listener;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (listener != null && data != null) {
            listener.onImageCaptured(data);
        }
        synchronized (controller.cameraLock) {
            if (controller.camera != null) {
                controller.camera.startPreview();
            }
        }
    }
}
