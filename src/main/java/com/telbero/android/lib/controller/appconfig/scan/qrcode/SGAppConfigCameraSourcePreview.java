/*
 * Lays out and drives a camera preview: a SurfaceView child shows frames from a CameraController,
 * and an optional graphic overlay is given the preview size and cleared. Starting needs two
 * conditions, in either order: a start request from start() and a created surface. Each condition
 * is flagged by its own source. startCameraIfReady is called from start, from surfaceCreated and
 * from every onLayout, and it starts the camera once both conditions hold. onLayout also sizes
 * each child to the largest rectangle that fits the view at the camera's aspect ratio, with the
 * sides swapped in portrait.
 */
package com.telbero.android.lib.controller.appconfig.scan.qrcode;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.telbero.android.lib.view.scanner.CameraController;

import java.io.IOException;

/**
 * Lint's missing-permission warning is suppressed; a missing camera permission shows up as a
 * SecurityException, which the surface callback and onLayout catch and log.
 */
@SuppressWarnings("MissingPermission")
public class SGAppConfigCameraSourcePreview extends ViewGroup {

    private CameraController cameraSource;
    private Context context;
    private SurfaceView surfaceView;
    /**
     * True from start() until the camera has actually started; if starting throws, it stays true
     * so the next surfaceCreated or layout tries again.
     */
    private boolean startPending;
    /**
     * Written by the surface callback: true between surfaceCreated and surfaceDestroyed.
     */
    boolean surfaceReady;

    @Nullable
    private SGAppConfigGraphicOverlay graphicOverlay;

    public SGAppConfigCameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startPending = false;
        surfaceReady = false;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Shows the camera source here, starting it as soon as the surface is ready; the overlay, if any, gets the
     * camera's preview size.
     */
    public final void start(CameraController cameraSource, @Nullable SGAppConfigGraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.graphicOverlay = overlay;
        startPending = true;
        startCameraIfReady();
    }

    /**
     * Starts the camera source once a start is pending and the surface is ready.
     */
    final void startCameraIfReady() throws IOException {
        if (startPending && surfaceReady) {
            cameraSource.start(surfaceView.getHolder());
            if (this.graphicOverlay != null) {
                Size size = cameraSource.previewSize;
                // Example: a 1280x720 preview gives min 720 and max 1280, so the overlay gets
                // 720x1280 in portrait and 1280x720 in landscape.
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                if (isPortrait()) {
                    // Swap width and height sizes when in portrait, since it will be rotated by
                    // 90 degrees
                    this.graphicOverlay.setCameraInfo(
                            min, max, cameraSource.cameraFacing);
                } else {
                    this.graphicOverlay.setCameraInfo(
                            max, min, cameraSource.cameraFacing);
                }

                SGAppConfigGraphicOverlay overlay = this.graphicOverlay;
                // The clear runs under the overlay's lock, which guards graphics and
                // currentGraphic; postInvalidate then requests a redraw and, unlike invalidate,
                // may be called off the UI thread.
                synchronized (overlay.lock) {
                    overlay.graphics.clear();
                    overlay.currentGraphic = null;
                }
                overlay.postInvalidate();
            }
            // Cleared only after the camera start and the overlay update have both completed
            // without throwing.
            startPending = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceReady = true;
            try {
                startCameraIfReady();
            } catch (SecurityException e) {
                Log.e("CameraSourcePreview", "Do not have permission to start the camera", e);
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The 320x240 fallback is used until a camera with a known preview size has been set.
        int width = 320;
        int height = 240;
        if (cameraSource != null) {
            Size size = cameraSource.previewSize;
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        // Swap width and height sizes when in portrait, since it will be rotated 90 degrees
        int layoutWidth;
        int layoutHeight;
        if (isPortrait()) {
            layoutWidth = height;
            layoutHeight = width;
        } else {
            layoutWidth = width;
            layoutHeight = height;
        }

        int childWidth = right - left;
        int childHeight = bottom - top;

        // Fit the preview inside the view while preserving the camera's aspect ratio
        int scaledHeight = (int) ((float) childWidth / layoutWidth * layoutHeight);
        // scaledHeight is the height if the preview fills the full width; if that overflows, the
        // width is shrunk to fit the height instead. Example: a 1920x1000 landscape view with a
        // 1280x720 preview gives scaledHeight 1080, which exceeds 1000, so the width becomes
        // (int)(1000/720*1280) = 1777 and the child is 1777x1000. A 1080x1920 portrait view with
        // the same preview uses 720x1280, giving scaledHeight 1920, which fits.
        if (scaledHeight > childHeight) {
            childWidth = (int) ((float) childHeight / layoutHeight * layoutWidth);
        } else {
            childHeight = scaledHeight;
        }

        // Every child, the SurfaceView included, is placed at the top-left corner, so a smaller
        // preview leaves empty space on the right or bottom rather than being centred.
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(
                    0, 0, childWidth, childHeight);
        }

        try {
            // Each layout retries the start, so a request still pending after an earlier failure
            // or before the surface existed gets another attempt here.
            startCameraIfReady();
        } catch (SecurityException e) {
            Log.e("CameraSourcePreview", "Do not have permission to start the camera", e);
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    private boolean isPortrait() {
        // Returns true only for ORIENTATION_PORTRAIT; landscape and undefined orientations both
        // count as not portrait and keep the unswapped sizes.
        int orientation = context.getResources().getConfiguration().orientation;
        return (orientation != Configuration.ORIENTATION_LANDSCAPE)
                && (orientation == Configuration.ORIENTATION_PORTRAIT);
    }
}
