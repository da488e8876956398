/*
 * Base class for a camera scanner that is shown as a fragment inside a container view and reports
 * to a web view through its event helper. show passes the source, event parameters and animation
 * to the fragment and lets the subclass configure itself, then toggleScanner animates the
 * container in. resumeScanning and hideIfVisible animate it out, and ScannerAnimationListener adds
 * or removes the fragment. Camera work starts in attachPreview once the camera permission is
 * granted, and subclasses supply startScanning and configure. captureImage takes one picture at a
 * time, and onImageCaptured rotates, scales, compresses and Base64-encodes it, then returns it
 * under the stored callback id.
 */
package com.telbero.android.lib.controller.scanner;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.controller.logging.ErrorReporter;
import com.telbero.android.lib.controller.permission.PermissionListener;
import com.telbero.android.lib.controller.permission.PermissionManager;
import com.telbero.android.lib.view.scanner.CameraController;
import com.telbero.android.lib.view.scanner.PictureCallback;
import com.telbero.android.lib.view.scanner.ScannerCallbacks;
import com.telbero.android.lib.view.scanner.ScannerFragment;
import com.telbero.android.lib.view.scanner.ScannerPreviewCallback;
import com.telbero.android.lib.view.scanner.SGCameraPreview;
import com.telbero.android.lib.view.scanner.ShutterCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public abstract class ScannerController implements CommandExecutor, PermissionListener, ScannerEvents, ScannerPreviewCallback, ScannerCallbacks {
    private static final String LOG_TAG = ScannerController.class.getSimpleName();
    private ScannerViewHolder scannerListener;
    protected ViewGroup container;
    /**
     * The callback id, target size and format stored by the last captureImage call are read back
     * in onImageCaptured.
     */
    private String callbackId;
    private int scaleWidth;
    private int scaleHeight;
    /**
     * False from takePicture until onImageCaptured has sent an image; while it is false, further
     * captureImage calls take no picture.
     */
    private boolean captureReady = true;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    protected SGCameraPreview cameraPreview;
    protected CameraController cameraController;
    protected ScannerFragment scannerFragment;
    protected FragmentManager fragmentManager;
    /**
     * Set by toggleScanner; hideIfVisible reads it to decide whether to hide the scanner and
     * consume the call.
     */
    protected boolean scannerVisible = false;
    protected boolean imageCaptureEnabled = false;

    protected abstract void startScanning();

    protected abstract void configure(Map<String, Object> config);

    @Override
    public void attachPreview(SGCameraPreview preview) {
        this.cameraPreview = preview;

        // When requestPermission returns true, scanning starts at once; otherwise it waits for
        // onPermissionResult.
        if (PermissionManager.getInstance().requestPermission(Manifest.permission.CAMERA, 2, this)) {
            startScanning();
        }
    }

    /**
     * It will be invoke after the user will give a manual or accidentally response to Camera access permission.
     *
     * @param permissionGranted if true the permission was granted otherwise it was denied.
     */
    @Override
    public final void onPermissionResult(boolean permissionGranted) {
        // A denied permission leaves the scanner without scanning, and nothing else is done.
        if (permissionGranted) {
            startScanning();
        }
    }

    @Override
    public void show(ViewGroup container, String src, String eventParams, String animation, Map<String, Object> config) {
        Bundle args = new Bundle();
        args.putString("src", src);
        args.putString("eventParams", eventParams);
        args.putString("animation", animation);
        // Arguments are set and read before configure and getEnterAnimation, so the enter
        // animation comes from the animation string passed in here; scannerFragment must already
        // exist when show is called.
        scannerFragment.setArguments(args);
        scannerFragment.readArguments();

        scannerFragment.setActivity(TelberoApp.getActivity());
        configure(config);
        int enterAnim = scannerFragment.getEnterAnimation();
        toggleScanner(true, enterAnim);
    }

    @Override
    public final void resumeScanning(final String animation) {
        // Looks the fragment up by the same tag ScannerAnimationListener used to add it, using the
        // fragmentManager that toggleScanner stored during show.
        scannerFragment = (ScannerFragment) fragmentManager.findFragmentByTag("scanner_fragment");

        if (scannerFragment == null) {
            Log.w(LOG_TAG, "scanner layout is not available");
        } else {
            // The close animation is set before prepareClose and getExitAnimation so the exit
            // resource reflects it; hideIfVisible passes null here.
            scannerFragment.closeAnimation = animation;
            scannerFragment.prepareClose();
            int exitAnim = scannerFragment.getExitAnimation();
            toggleScanner(false, exitAnim);
        }
    }

    @Override
    public final void pausePreview() {
        cameraPreview.pause();
        if (scannerListener != null)
            scannerListener.onPreviewStopped();
    }

    @Override
    public void startPreview() {
        if (cameraPreview != null && cameraController != null) {
            try {
                cameraPreview.attachCamera(cameraController);
                try {
                    cameraController.startPreview(this);
                    if (scannerListener != null)
                        scannerListener.onPreviewStarted();
                } catch (RuntimeException e) {
                    // Only starting the preview failed, so the camera stays attached and the
                    // controller is kept.
                    Log.e(LOG_TAG, "startPreview failed on camera. Error: ", e);
                }
            } catch (RuntimeException | IOException e) {
                // Attaching the camera failed, so the controller is released and cleared, and
                // later calls log "Cannot start scanner" until a new controller is set.
                Log.e(LOG_TAG, "Cannot start the camera preview.", e);
                cameraController.release();
                cameraController = null;
            }
        } else {
            Log.e(LOG_TAG, "Cannot start scanner");
        }
    }

    @Override
    public final void releasePreview() {
        cameraPreview.release();
        if (scannerListener != null)
            scannerListener.onPreviewStopped();
    }

    @Override
    public final void setScannerListener(ScannerViewHolder scannerListener) {
        this.scannerListener = scannerListener;
    }

    @Override
    public final boolean hideIfVisible() {
        boolean consume;

        //hide scanner if it is visible
        if (scannerVisible) {
            consume = true;
            // Hides the scanner with no explicit close animation and reports the call as consumed.
            resumeScanning(null);
        } else {
            consume = false;
        }
        return consume;
    }

    @Override
    public final void setFlashMode(String flashlightMode) {
        String mode = null;

        // "off" maps to FLASH_MODE_OFF and "on" to FLASH_MODE_TORCH; null or any other text, such
        // as "auto" or "ON", passes a null mode to the preview.
        if (flashlightMode != null) {
            if (flashlightMode.equals("off")) {
                mode = Camera.Parameters.FLASH_MODE_OFF;

            } else if (flashlightMode.equals("on")) {
                mode = Camera.Parameters.FLASH_MODE_TORCH;
            }
        } else {
            Log.w(LOG_TAG, "Cannot set flash mode -> null");
        }

        cameraPreview.setFlashlightMode(mode);
    }

    @Override
    public final void captureImage(String callbackId, int width, int height, String scanFormat) {

        if (imageCaptureEnabled) {
            scaleHeight = height;
            scaleWidth = width;
            this.callbackId = callbackId;

            // "jpg" in any case selects JPEG and any other non-null format selects PNG; a null
            // format is reported, but the capture goes on with the previous call's format, which
            // is PNG at first.
            if (scanFormat != null) {

                compressFormat = Bitmap.CompressFormat.PNG;
                if (scanFormat.equalsIgnoreCase("JPG")) {
                    compressFormat = Bitmap.CompressFormat.JPEG;
                }

            } else {
                ErrorReporter.report(LOG_TAG, "The given scan format " + scanFormat + " is not valid.", null, null);
            }

            if (captureReady) {
                CameraController controller = this.cameraController;
                // The camera is checked and used while holding cameraLock, so code that also takes
                // the lock cannot change it between the null check and takePicture; with no
                // camera, captureReady stays true.
                synchronized (controller.cameraLock) {
                    if (controller.camera != null) {
                        ShutterCallback shutterCallback = new ShutterCallback(controller, (byte) 0);
                        ShutterCallback.setListener(shutterCallback, null);
                        PictureCallback pictureCallback = new PictureCallback(controller, (byte) 0);
                        PictureCallback.setListener(pictureCallback, this);
                        controller.camera.takePicture(shutterCallback, null, null, pictureCallback);
                        captureReady = false;
                    }
                }
            }
        } else {
            ErrorReporter.report(LOG_TAG, "the cmd 'scannerCaptureImage' is not allowed, scanner mode 'imageCapturing' is not set.", null, null);
        }
    }

    @Override
    public final void onImageCaptured(byte[] data) {
        // Empty data sends nothing and leaves captureReady false.
        if (data.length > 0) {
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

            // the Exif data of the picture is not used, so the bitmap itself gets rotated
            if (bmp.getWidth() > bmp.getHeight()) {
                // Example: a 1920x1080 frame rotated by 90 degrees becomes 1080x1920, while a
                // portrait frame is left as it is.
                Matrix matrix = new Matrix();
                // if phone has a landscape format, the result image is rotated 90 degree, we need to rotate back
                matrix.postRotate(90);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }

            // scale the bitmap to the requested size
            bmp = Bitmap.createScaledBitmap(bmp, scaleWidth, scaleHeight, true);

            // The earlier scaling stretches the bitmap to exactly scaleWidth by scaleHeight
            // without keeping its aspect ratio; the quality of 100 is ignored for PNG, which is
            // lossless.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bmp.compress(compressFormat, 100, byteArrayOutputStream);

            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks.
            String imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

            // The format label sent to the web side matches the compression actually used, either
            // "JPG" or "PNG".
            String imageFormat = compressFormat == Bitmap.CompressFormat.JPEG ? "JPG" : "PNG";
            scannerFragment.getWebView().getEventCallHelper().notifyScannerDidCaptureImage(callbackId, imageBase64, imageFormat);
            captureReady = true;
        }
    }

    /**
     * @return "on" for true, "on", "true" and setScannerMode's "enabled" and "showResult"; null for null; otherwise "off"
     */
    public static String onOff(Object mode) {
        // Matching is exact and case-sensitive: Boolean.TRUE, "on" or "showResult" give "on",
        // while "ON", "yes" or Boolean.FALSE give "off".
        return mode == null ? null : Boolean.TRUE.equals(mode) || "on".equals(mode) || "true".equals(mode)
            || "enabled".equals(mode) || "showResult".equals(mode) ? "on" : "off";
    }

    /**
     * Enables image capturing when the mode is "on".
     *
     * @param scanMode (on | off)
     */
    public final void setScanMode(String scanMode) {
        // Null keeps the current setting, and any text other than exactly "on" turns capturing
        // off.
        if (scanMode != null) {
            imageCaptureEnabled = scanMode.equals("on");
        }
    }

    /**
     * Helper method to toggle the visibility of the scanner.
     *
     * @param visible  whether to enable scanner view
     * @param animType animation resource
     */
    private void toggleScanner(boolean visible, int animType) {
        // Stores the fragment manager that resumeScanning later uses to find the fragment.
        fragmentManager = TelberoApp.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Animation anim;

        if (visible) {
            // The will-appear or will-disappear event goes out before the animation starts; the
            // matching did-event comes from ScannerAnimationListener when the animation ends.
            scannerFragment.getWebView().getEventCallHelper().notifyViewWillAppear(true, false);
        } else {
            scannerFragment.getWebView().getEventCallHelper().notifyViewWillDisappear(true, false);
        }

        // The visibility flag changes at once, before the animation runs.
        scannerVisible = visible;

        if (visible) {
            // The container is shown before the enter animation so it is visible while animating;
            // when hiding, it is set to GONE only once the exit animation ends.
            container.setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(SGAbstractApplication.getContext(), animType);
        } else {
            anim = AnimationUtils.loadAnimation(SGAbstractApplication.getContext(), animType);
        }

        if (anim != null) {
            // The transaction is neither filled nor committed here; the listener adds or removes
            // the fragment and commits it from the animation callbacks.
            anim.setAnimationListener(new ScannerAnimationListener(this, visible, transaction));
            container.startAnimation(anim);
        }
    }
}
