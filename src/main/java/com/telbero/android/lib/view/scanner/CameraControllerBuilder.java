package com.telbero.android.lib.view.scanner;

import android.content.Context;

import com.google.android.gms.vision.Detector;

/**
 * Builds a {@link CameraController}.
 */
public final class CameraControllerBuilder {

    private final CameraController controller;

    public CameraControllerBuilder(Context context, Detector<?> detector) {
        controller = new CameraController(context, detector);
    }

    /**
     * @param facing Camera.CameraInfo.CAMERA_FACING_BACK (0) or _FRONT (1)
     */
    public CameraControllerBuilder setFacing(int facing) {
        controller.cameraFacing = facing;
        return this;
    }

    public CameraControllerBuilder setFocusMode(String focusMode) {
        controller.focusMode = focusMode;
        return this;
    }

    public CameraController build() {
        return controller;
    }
}
