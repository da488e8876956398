package com.telbero.android.lib.model.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.util.Size;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the cameras of the device through the camera2 API (Android 5 and later).
 */
public final class CameraInfoApi21 {
    private static final String tag = "CameraInfoApi21";

    private CameraInfoApi21() {
    }

    /**
     * @return one {light, resolutionX, resolutionY, type, video} object a camera
     */
    public static JSONArray collect() {
        JSONArray cameras = new JSONArray();
        try {
            CameraManager manager = (CameraManager) SGAbstractApplication.getContext()
                    .getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics c = manager.getCameraCharacteristics(id);
                StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] sizes = map != null ? map.getOutputSizes(ImageFormat.JPEG) : null;
                int width = 0;
                int height = 0;
                for (int i = 0; sizes != null && i < sizes.length; i++) {
                    if (sizes[i].getWidth() * sizes[i].getHeight() > width * height) {
                        width = sizes[i].getWidth();
                        height = sizes[i].getHeight();
                    }
                }
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                cameras.put(entry(Boolean.TRUE.equals(c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)), width, height,
                        facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT,
                        map != null && map.getOutputSizes(MediaRecorder.class) != null));
            }
        } catch (Exception e) {
            Logger.warn(tag, "Cannot read the cameras: " + e);
        }
        return cameras;
    }

    static JSONObject entry(boolean light, int width, int height, boolean front, boolean video) throws JSONException {
        return new JSONObject().put("light", light).put("resolutionX", width).put("resolutionY", height)
                .put("type", front ? "front" : "back").put("video", video);
    }
}
