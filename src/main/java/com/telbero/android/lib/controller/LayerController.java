package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGLayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Keeps the layers shown above the shell (notifications, alerts), the top one last.
 */
public final class LayerController implements CloseViewListener {

    private static LayerController instance;

    /**
     * The notification web views by their source.
     */
    public final Map<String, SGWebView> webViews = new HashMap<>();

    private final Stack<SGLayer> layers = new Stack<>();

    private LayerController() {
    }

    public static synchronized LayerController getInstance() {
        if (instance == null) {
            instance = new LayerController();
        }
        return instance;
    }

    public boolean isEmpty() {
        return layers.isEmpty();
    }

    /**
     * Shows the layer on top of the others.
     */
    public void addLayer(SGLayer layer) {
        layers.push(layer);
        layer.show();
    }

    /**
     * Hides the top layer; it releases itself when hidden.
     */
    public void popLayer() {
        if (!layers.isEmpty()) {
            layers.pop().hide();
        }
    }

    /**
     * Forgets a released layer.
     */
    public void removeLayer(SGLayer layer) {
        layers.remove(layer);
    }

    /**
     * Releases all layers and forgets the notification web views.
     */
    public void clear() {
        while (!layers.isEmpty()) {
            layers.pop().release();
        }
        webViews.clear();
    }

    /**
     * A web view of a layer asked to close: hide the top layer.
     */
    @Override
    public void onClose() {
        popLayer();
    }
}
