package com.telbero.android.lib.controller.scanner;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.MultiProcessor;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.scanner.card.CardDetectionListener;
import com.telbero.android.lib.controller.scanner.card.CardDetector;
import com.telbero.android.lib.controller.scanner.card.CardDetectorOptions;
import com.telbero.android.lib.controller.scanner.card.CardProcessorFactory;
import com.telbero.android.lib.controller.scanner.card.FrameListener;
import com.telbero.android.lib.controller.scanner.card.FrameMetaData;
import com.telbero.android.lib.view.scanner.CameraController;
import com.telbero.android.lib.view.scanner.CameraControllerBuilder;
import com.telbero.android.lib.view.scanner.CardScanFragment;
import com.telbero.android.lib.view.scanner.SGCameraPreview;
import com.telbero.android.lib.view.scanner.ScannerPreviewCallback;

import io.card.payment.CardScanner;
import io.card.payment.DetectionInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Controller class combining the SGCameraPreviewSurface and card.io CardScanFragment
 */
@SuppressWarnings({"PMD.UselessOverridingMethod", "PMD.ExcessivePublicCount"})
public class CardScannerController extends ScannerController implements CardDetectionListener,
    FrameListener, ScannerPreviewCallback, io.card.payment.DetectionListener {

    private static final String tag = CardScannerController.class.getSimpleName();

    // image format used to hold the captured image
    // use always PNG
    // JPEG can cause artifacts which could result in bad OCR detections.
    private Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.PNG;

    // Off by default, unlike barcode processing.
    private boolean captureEnabled = false;

    // current calculated guide frame on the preview
    private Rect guideFrame = new Rect();

    // Auto focus
    // the last auto focus properties
    // used for detecting the end of the current focus
    private long lastFocusStart;
    // A focus counts as running while lastFocusEnd is below lastFocusStart. Both at zero means
    // idle.
    private long lastFocusEnd;

    /**
     * Set the camera preview surface to the controller
     *
     * @param preview the instance of CameraPreviewSurface
     */
    @Override
    public final void attachPreview(final SGCameraPreview preview) {
        super.attachPreview(preview);
        cameraPreview.setIsBarcodeView(false);
    }

    /**
     * Start the detection process
     */
    @Override
    protected final void startScanning() {
        // Init detector
        CardDetectorOptions args = new CardDetectorOptions(this);
        args.frameListener = this;
        // Frame capture must be on for onFrameCaptured to receive bitmaps.
        args.captureFrames = true;
        CardDetector cardDetector = new CardDetector(args);

        // With card.io's manual fallback set, no detector pipeline or camera is built; the
        // fragment only re-lays out.
        if (!CardScanner.manualFallbackForError) {
            // Run with google vision
            CardProcessorFactory processor = new CardProcessorFactory(this);
            cardDetector.setProcessor(new MultiProcessor.Builder(processor).build());
            // FOCUS_MODE_AUTO rather than continuous, so focusing is driven by triggerAutoFocus.
            super.cameraController = new CameraControllerBuilder(SGAbstractApplication.getContext(), cardDetector)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
                .build();
            // Calls this class's override, which also resets the focus timestamps.
            startPreview();
        } else {
            // Trigger a new layout preparation of the card scanner fragment
            if (scannerFragment instanceof CardScanFragment) {
                ((CardScanFragment) scannerFragment).prepareLayout();
            }
        }
    }

    /**
     * Shows the card scanner in the given container.
     */
    @Override
    public final void show(final ViewGroup container, final String src,
                           final String eventParams, final String animation,
                           final Map<String, Object> config) {
        this.container = container;
        scannerFragment = new CardScanFragment();
        super.show(container, src, eventParams, animation, config);
    }

    @Override
    protected final void configure(final Map<String, Object> config) {
        if (null != config) {
            this.setCardRecognition(onOff(config.get("cardRecognition")));
            this.setScanMode(onOff(config.get("imageCapturing")));
        }
    }

    /**
     * Configuration for scanning on/off (used only for Card scanner)
     *
     * @param value on or off value
     */
    public final void setCardRecognition(final String value) {
        if (value != null) {
            // Only the exact value "on" enables capture; a null value leaves it unchanged.
            captureEnabled = value.equals("on");
        }
    }

    /**
     * Reset autofocus process before continue scanning
     */
    @Override
    public final void startPreview() {
        // Timestamps are cleared after the base start, so a focus begun before the restart cannot
        // block triggerAutoFocus.
        super.startPreview();
        // Reset focus props
        lastFocusStart = 0L;
        lastFocusEnd = 0L;
    }

    /**
     * Calculates the guide frame of the card scanner on the preview
     * and passes it to the card scanner fragment.
     */
    public final void updateGuideFrame(final CardScanner _cardScanner) {

        View surface = cameraPreview.getSurfaceView();
        if (surface == null) {
            // Without a surface the previous guideFrame is kept, and the fragment still gets an
            // update below.
            Log.wtf(tag, "surface view is null.. recovering... rotation might be weird.");
        } else {
            Rect frame = null;
            if (_cardScanner != null) {
                // special method that returns the guide frame!
                int viewWidth = surface.getWidth();
                // Width comes from the surface view, height from the preview rectangle.
                int viewHeight = cameraPreview.previewRect.height();

                int frameOrientation = _cardScanner.mFrameOrientation;

                // When the processor is unsupported or no scanner is given, frame stays null. A
                // null guideFrame makes onFrameCaptured use a scale of 1.
                if (CardScanner.processorSupported()) {
                    frame = new Rect();
                    _cardScanner.nGetGuideFrame(frameOrientation, viewWidth, viewHeight, frame);
                }

            }
            guideFrame = frame;

            // Shift the guide frame by the top offset of the preview
            if (guideFrame != null) {
                // Shifts the guide frame down by the preview's top offset. For example, top 100
                // with previewRect.top 40 becomes 140.
                guideFrame.top = guideFrame.top + cameraPreview.previewRect
                    .top;
                guideFrame.bottom = guideFrame.bottom + cameraPreview.previewRect
                    .top;
            }
        }
        // pass the guide frame to the fragment with an empty detection info
        onDetectionUpdate(new DetectionInfo());
    }

    // Card detection
    // =============

    /**
     * Receive the detection results from the card scanner
     */
    @Override
    public final void onDetectionUpdate(final DetectionInfo _info) {
        if (scannerFragment instanceof CardScanFragment) {
            ((CardScanFragment) scannerFragment).onDetectionUpdate(guideFrame, _info);
        }
    }

    /**
     * Triggers an auto focus unless the current one is still running.
     */
    @Override
    public final void triggerAutoFocus() {
        // Check if the current auto focus is finished
        boolean isFocusing = lastFocusEnd < lastFocusStart;

        // Skips the request while an earlier focus has not reported finishing.
        if (!isFocusing) {
            try {
                lastFocusStart = System.currentTimeMillis();
                cameraController.autoFocus(this);
            } catch (final RuntimeException e) {
                // Cannot trigger focus. Thats ok, no need to crash for that
                Log.w(tag, "could not trigger auto focus:" + e);
                // Marks the failed attempt as finished, so later triggers are not blocked.
                lastFocusEnd = lastFocusStart;
            }
        }
    }

    /**
     * Update the focus callback when the current focus is finished
     */
    @Override
    public final void onAutoFocusFinished() {
        lastFocusEnd = System.currentTimeMillis();
    }

    /**
     * Process the frame data.
     * The data gets compressed to a png IO byte stream and processed
     */
    @Override
    public final void onFrameCaptured(final FrameMetaData frameMetaData) {

        if (captureEnabled) {
            // calculate the scale based on the capture frame width
            float scaleRatio = guideFrame != null ? guideFrame.right / 428.0f * 0.95f : 1f;
            // scaleRatio = guideFrame.right / 428 * 0.95. For example, right 856 gives 2 * 0.95 =
            // 1.9.
            Matrix matrix = new Matrix();
            matrix.postScale(scaleRatio, scaleRatio);

            // Scaled copy of the whole frame, without bitmap filtering.
            final Bitmap image = Bitmap.createBitmap(frameMetaData.bitmap, 0, 0,
                frameMetaData.bitmap.getWidth(), frameMetaData.bitmap.getHeight(), matrix, false);

            if (scannerFragment instanceof CardScanFragment) {
                final CardScanFragment fragment = (CardScanFragment) scannerFragment;
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT
                // inserts line breaks into the string.
                image.compress(imageFormat, 100, byteStream);
                String b64String = Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
                fragment.onImageCaptured(frameMetaData, b64String, image.getWidth(),
                    image.getHeight());
            }

            // restart camera
            final CameraController controller = cameraController;
            // Holds cameraLock so the camera and its dummy target are not swapped while other
            // holders of the lock use them.
            synchronized (controller.cameraLock) {
                // Point the preview to a new dummy target in order to reset the camera
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        SurfaceTexture oldTexture = controller.dummySurfaceTexture;
                        // The new texture is attached before the old one is released, so the
                        // camera never points at a released texture.
                        controller.dummySurfaceTexture = new SurfaceTexture(100);
                        controller.camera.setPreviewTexture(controller.dummySurfaceTexture);
                        if (oldTexture != null) {
                            oldTexture.release();
                        }
                    } else {
                        // SurfaceTexture needs API 11, so older devices use a SurfaceView holder
                        // as the dummy target.
                        controller.dummySurfaceView = new SurfaceView(controller.context);
                        controller.camera.setPreviewDisplay(controller.dummySurfaceView.getHolder());
                    }
                } catch (final IOException e) {
                    // Only printed; the captured image has already been delivered to the fragment.
                    e.printStackTrace();
                }
            }
        }
    }
}
