package com.telbero.android.lib.controller.appconfig.scan.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Overlay of the app-config QR scanner: keeps the graphics drawn over the camera preview and the camera's
 * preview size and facing.
 */
public class SGAppConfigGraphicOverlay extends View {

    final Object lock = new Object();
    final Collection<Object> graphics = new ArrayList<>();
    Object currentGraphic;
    private int previewWidth;
    private int previewHeight;
    private int facing;

    public SGAppConfigGraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }
}
