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
    private boolean processingEnabled = true;

    /**
     * Set the camera preview surface to the controller
     *
     * @param _cameraPreview the instance of CameraPreviewSurface
     */
    @Override
    public final void attachPreview(final SGCameraPreview _cameraPreview) {
        super.attachPreview(_cameraPreview);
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
        BarcodeDetector barcodeDetector = builder.build();
        BarcodeProcessorFactory processor = new BarcodeProcessorFactory(this);

        barcodeDetector.setProcessor(new MultiProcessor.Builder(processor).build());

        super.cameraController = new CameraControllerBuilder(SGAbstractApplication.getContext(), barcodeDetector)
            .setFacing(0)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .build();

        super.startPreview();
    }

    /**
     * Shows the barcode scanner in the given container.
     */
    @Override
    public final void show(final ViewGroup _container, final String _dataChannelId,
                           final String _layer, final String _context,
                           final Map<String, Object> _overlay) {
        this.container = _container;
        this.scannerFragment = new BarcodeScanFragment();
        super.show(_container, _dataChannelId, _layer, _context, _overlay);
    }

    /**
     * Configure barcode detection properties
     *
     * @param _overlay map containing properties
     */
    @Override
    protected final void configure(final Map<String, Object> _overlay) {
        if (null != _overlay) {
            this.setBarcodeRecognition(onOff(_overlay.get("barcodeRecognition")));
            this.setScanMode(onOff(_overlay.get("imageCapturing")));
        }
    }

    /**
     * Configure barcode detection on/off
     *
     * @param _value on or off value
     */
    public final void setBarcodeRecognition(final String _value) {
        if (_value != null) {
            this.processingEnabled = !_value.equals("off");
        }
    }

    /**
     * Process a detection result.
     */
    @Override
    public final void onBarcodeDetected(final Barcode _barcode) {
        if (processingEnabled) {
            String format = barcodeFormats.get(_barcode.b);
            String content = _barcode.d;

            // check if current scanner fragment is expected
            if (scannerFragment instanceof BarcodeScanFragment) {
                ((BarcodeScanFragment) scannerFragment).onBarcodeResult(format, content);
            }
        } else {
            Log.w(tag, "Scanner cannot process result.");
        }
    }
}
