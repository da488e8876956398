package com.telbero.android.lib.view.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import java.io.IOException;
import java.util.List;

/**
 * Shows the scanner's camera preview. A barcode view fills the whole view with the preview (cropping it), a card
 * view fits the preview into the view; {@link #previewRect} is where the preview is.
 */
public class SGCameraPreview extends ViewGroup implements SurfaceHolder.Callback {

    private static final String LOG_TAG = SGCameraPreview.class.getSimpleName();

    public Rect previewRect = new Rect();
    private final SurfaceView surfaceView;
    private CameraController cameraController;
    private boolean surfaceReady;
    private boolean barcodeView;

    public SGCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    /**
     * Shows the camera of the controller here, starting it once the surface is ready.
     */
    public void attachCamera(CameraController controller) throws IOException {
        cameraController = controller;
        if (surfaceReady) {
            controller.start(surfaceView.getHolder());
            requestLayout();
        }
    }

    public void pause() {
        if (cameraController != null) {
            cameraController.stopPreview();
        }
    }

    public void release() {
        if (cameraController != null) {
            cameraController.release();
            cameraController = null;
        }
    }

    /**
     * @param mode a Camera.Parameters flash mode; null or a mode the camera lacks is ignored
     */
    public void setFlashlightMode(String mode) {
        if (mode == null || cameraController == null) {
            return;
        }
        synchronized (cameraController.cameraLock) {
            Camera camera = cameraController.camera;
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                List<String> modes = params.getSupportedFlashModes();
                if (modes != null && modes.contains(mode)) {
                    params.setFlashMode(mode);
                    camera.setParameters(params);
                } else {
                    Log.w(LOG_TAG, "Flash mode not supported: " + mode);
                }
            }
        }
    }

    public void setIsBarcodeView(boolean barcodeView) {
        this.barcodeView = barcodeView;
        requestLayout();
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (cameraController != null) {
            try {
                attachCamera(cameraController);
            } catch (IOException | RuntimeException e) {
                Log.e(LOG_TAG, "Could not start the camera.", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        Size size = cameraController == null ? null : cameraController.previewSize;
        int previewWidth = size == null ? viewWidth : size.getWidth();
        int previewHeight = size == null ? viewHeight : size.getHeight();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // the preview is turned a quarter in portrait
            int swap = previewWidth;
            previewWidth = previewHeight;
            previewHeight = swap;
        }
        float scaleX = (float) viewWidth / Math.max(previewWidth, 1);
        float scaleY = (float) viewHeight / Math.max(previewHeight, 1);
        float scale = barcodeView ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        int width = Math.round(previewWidth * scale);
        int height = Math.round(previewHeight * scale);
        int x = (viewWidth - width) / 2;
        int y = (viewHeight - height) / 2;
        previewRect.set(x, y, x + width, y + height);
        surfaceView.layout(x, y, x + width, y + height);
    }
}
