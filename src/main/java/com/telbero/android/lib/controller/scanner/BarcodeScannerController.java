package com.telbero.android.lib.controller.scanner;

import android.hardware.Camera;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.view.scanner.BarcodeScanFragment;
import com.telbero.android.lib.view.scanner.CameraControllerBuilder;
import com.telbero.android.lib.view.scanner.SGCameraPreview;

import java.util.Map;

/**
 * Controller class combining the SGCameraPreviewSurface and Android Google BarcodeScanFragment
 */
@SuppressWarnings("PMD.UselessOverridingMethod")
public class BarcodeScannerController extends ScannerController implements CommandExecutor,
    BarcodeListener {

    private static final String tag = BarcodeScannerController.class.getSimpleName();

    /**
     * map containing barcode formats.
     */
    private static final SparseArray<String> barcodeFormats = new BarcodeFormats();
    /**
     * True by default; only the exact value "off" turns it off.
     */
    private boolean processingEnabled = true;

    /**
     * Set the camera preview surface to the controller
     *
     * @param preview the instance of CameraPreviewSurface
     */
    @Override
    public final void attachPreview(final SGCameraPreview preview) {
        super.attachPreview(preview);
        // The card controller sets this to false on the same preview type.
        cameraPreview.setIsBarcodeView(true);
    }

    /**
     * Nothing to do when the auto focus is finished.
     */
    @Override
    public final void onAutoFocusFinished() {
    }

    /**
     * Start the detection process
     */
    @Override
    protected final void startScanning() {

        final BarcodeDetector.Builder builder
            = new BarcodeDetector.Builder(SGAbstractApplication.getContext());
        // No formats are restricted on the builder, so the detector's default format set applies.
        BarcodeDetector barcodeDetector = builder.build();
        BarcodeProcessorFactory processor = new BarcodeProcessorFactory(this);

        // MultiProcessor asks the factory for a tracker per detected barcode. Results come back
        // through onBarcodeDetected.
        barcodeDetector.setProcessor(new MultiProcessor.Builder(processor).build());

        // Uses the back camera with continuous video focus, which is why onAutoFocusFinished has
        // nothing to do.
        super.cameraController = new CameraControllerBuilder(SGAbstractApplication.getContext(), barcodeDetector)
            .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .build();

        super.startPreview();
    }

    /**
     * Shows the barcode scanner in the given container.
     */
    @Override
    public final void show(final ViewGroup container, final String src,
                           final String eventParams, final String animation,
                           final Map<String, Object> config) {
        this.container = container;
        // A new fragment is made on every show and set before super.show runs.
        this.scannerFragment = new BarcodeScanFragment();
        super.show(container, src, eventParams, animation, config);
    }

    /**
     * Configure barcode detection properties
     *
     * @param config map containing properties
     */
    @Override
    protected final void configure(final Map<String, Object> config) {
        if (null != config) {
            // A null result from onOff leaves the current setting unchanged.
            this.setBarcodeRecognition(onOff(config.get("barcodeRecognition")));
            this.setScanMode(onOff(config.get("imageCapturing")));
        }
    }

    /**
     * Configure barcode detection on/off
     *
     * @param value on or off value
     */
    public final void setBarcodeRecognition(final String value) {
        if (value != null) {
            // The match is case-sensitive; any value other than "off", including "on", enables
            // processing.
            this.processingEnabled = !value.equals("off");
        }
    }

    /**
     * Process a detection result.
     */
    @Override
    public final void onBarcodeDetected(final Barcode barcode) {
        if (processingEnabled) {
            // A format code missing from barcodeFormats gives a null format.
            String format = barcodeFormats.get(barcode.format);
            String content = barcode.rawValue;

            // check if current scanner fragment is expected
            if (scannerFragment instanceof BarcodeScanFragment) {
                ((BarcodeScanFragment) scannerFragment).onBarcodeResult(format, content);
            }
        } else {
            // Results arriving while processing is off are dropped.
            Log.w(tag, "Scanner cannot process result.");
        }
    }
}
