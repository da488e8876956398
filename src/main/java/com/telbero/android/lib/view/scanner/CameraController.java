package com.telbero.android.lib.view.scanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the camera for the scanner and feeds its preview frames to a Google vision detector.
 */
public final class CameraController {

    public final Object cameraLock = new Object();
    public Camera camera;
    public Context context;
    public SurfaceTexture dummySurfaceTexture;
    public SurfaceView dummySurfaceView;
    public Size previewSize;
    public int cameraFacing;
    String focusMode;
    private final Detector<?> detector;
    private ScannerPreviewCallback previewCallback;
    private int rotation;

    CameraController(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    /**
     * Opens the camera of the chosen facing and shows its preview on the holder; starts the frames if a preview
     * was asked for already.
     */
    public void start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            if (camera == null) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
                    Camera.getCameraInfo(id, info);
                    if (info.facing == cameraFacing) {
                        camera = Camera.open(id);
                        rotation = info.orientation / 90;
                    }
                }
                if (camera == null) {
                    throw new IOException("No camera with facing " + cameraFacing);
                }
                Camera.Parameters params = camera.getParameters();
                List<String> focusModes = params.getSupportedFocusModes();
                if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
                    params.setFocusMode(focusMode);
                }
                Camera.Size size = params.getPreviewSize();
                List<Camera.Size> sizes = params.getSupportedPreviewSizes();
                if (sizes != null) {
                    for (Camera.Size s : sizes) {
                        if (s.width <= 1280 && (size.width > 1280 || s.width * s.height > size.width * size.height)) {
                            size = s;
                        }
                    }
                    params.setPreviewSize(size.width, size.height);
                }
                previewSize = new Size(size.width, size.height);
                camera.setParameters(params);
            }
            camera.setPreviewDisplay(holder);
            if (previewCallback != null) {
                runPreview();
            }
        }
    }

    /**
     * Starts the preview and the frame feed, at once or as soon as the camera is started.
     */
    public void startPreview(ScannerPreviewCallback callback) {
        synchronized (cameraLock) {
            previewCallback = callback;
            if (camera != null) {
                runPreview();
            }
        }
    }

    private void runPreview() {
        final int width = previewSize.getWidth();
        final int height = previewSize.getHeight();
        camera.addCallbackBuffer(new byte[width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                detector.receiveFrame(new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21)
                    .setRotation(rotation)
                    .build());
                cam.addCallbackBuffer(data);
            }
        });
        camera.startPreview();
    }

    public void stopPreview() {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.stopPreview();
            }
        }
    }

    public void autoFocus(final ScannerPreviewCallback callback) {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cam) {
                        callback.onAutoFocusFinished();
                    }
                });
            }
        }
    }

    /**
     * Stops the camera and the detector.
     */
    public void release() {
        synchronized (cameraLock) {
            previewCallback = null;
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            }
        }
        detector.release();
    }
}
