package com.telbero.android.lib.model.camera;

import android.hardware.Camera;

import com.telbero.android.lib.controller.logging.Logger;

import org.json.JSONArray;

import java.util.List;

/**
 * Collects the cameras of the device through the old camera API (before Android 5).
 */
@SuppressWarnings("deprecation")
public final class CameraInfoLegacy {
    private static final String tag = "CameraInfoLegacy";

    private CameraInfoLegacy() {
    }

    /**
     * @return one {light, resolutionX, resolutionY, type, video} object a camera
     */
    public static JSONArray collect() {
        JSONArray cameras = new JSONArray();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera camera = null;
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(id, info);
                camera = Camera.open(id);
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size best = null;
                for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                    if (best == null || size.width * size.height > best.width * best.height) {
                        best = size;
                    }
                }
                List<String> flashModes = parameters.getSupportedFlashModes();
                cameras.put(CameraInfoApi21.entry(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON),
                        best != null ? best.width : 0, best != null ? best.height : 0,
                        info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT,
                        parameters.getSupportedVideoSizes() != null || parameters.getSupportedPreviewSizes() != null));
            } catch (Exception e) {
                Logger.warn(tag, "Cannot read camera " + id + ": " + e);
            } finally {
                if (camera != null) {
                    camera.release();
                }
            }
        }
        return cameras;
    }
}
