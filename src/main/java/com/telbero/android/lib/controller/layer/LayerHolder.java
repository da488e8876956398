package com.telbero.android.lib.controller.layer;

import android.app.Dialog;

/**
 * Holds the dialog layer shown above the activity, if any.
 */
public final class LayerHolder {

    public Dialog activeLayer;
}
