package com.telbero.android.lib.view.custom.layer;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telbero.android.lib.AnimResources;
import com.telbero.android.lib.controller.LayerController;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * A layer shown above the activity content, managed by the {@link LayerController}.
 */
public abstract class SGLayer {

    protected final SGActivityAbstract activity;
    protected final View layerView;
    protected final Animation layerInAnimation, layerOutAnimation;
    /**
     * set when the layer was hidden before it was shown
     */
    protected boolean showCancelled;
    /**
     * set when the layer was hidden while it was not shown
     */
    protected boolean hideCancelled;

    public SGLayer(SGActivityAbstract activity, int layoutRes) {
        this.activity = activity;
        layerView = View.inflate(activity, layoutRes, null);
        layerInAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_fade_in);
        layerOutAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_fade_out);
    }

    /**
     * Adds the layer, still invisible, above the activity content.
     */
    public void show() {
        if (!showCancelled && layerView.getParent() == null) {
            layerView.setVisibility(View.INVISIBLE);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layerView);
        }
    }

    public void hide() {
        hideCancelled = layerView.getParent() == null;
        showCancelled = true;
    }

    /**
     * Removes the layer.
     */
    public void release() {
        if (layerView.getParent() != null) {
            ((ViewGroup) layerView.getParent()).removeView(layerView);
        }
        LayerController.getInstance().removeLayer(this);
    }

    public abstract boolean isFullscreen();
}
