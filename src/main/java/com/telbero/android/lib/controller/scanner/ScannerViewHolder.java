package com.telbero.android.lib.controller.scanner;

/**
 * State of the scanner shown by the activity: whether the camera preview runs, whether a capture is active
 * and the last result.
 */
public class ScannerViewHolder {

    public boolean previewRunning;
    private boolean captureActive;
    public Object result;

    public void onPreviewStarted() {
        previewRunning = true;
    }

    public void onPreviewStopped() {
        previewRunning = false;
    }

    public boolean isCaptureActive() {
        return captureActive;
    }

    public void setCaptureActive(boolean captureActive) {
        this.captureActive = captureActive;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
