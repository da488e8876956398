package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;

/**
 * Full screen overlay with a loading part and an error part, shown while a push message,
 * a deep link or the boot app is loading. Hidden until shown.
 */
public class SGInterjectionOverlay extends RelativeLayout {

    public final ViewGroup loadingLayout;
    public final ViewGroup errorLayout;
    private final TextView loadingText;

    public SGInterjectionOverlay(final Context context) {
        this(context, null);
    }

    public SGInterjectionOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LayoutResources.sg_push_notification_overlay, this);
        loadingLayout = (ViewGroup) findViewById(IdResources.loadingOverlayWrapper);
        errorLayout = (ViewGroup) findViewById(IdResources.errorOverlayWrapper);
        loadingText = (TextView) findViewById(IdResources.tvPushOverlayLoadingText);
        setVisibility(GONE);
    }

    /**
     * Shows the overlay with its loading part.
     */
    public void show() {
        loadingLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setInterjectionText(final String text) {
        loadingText.setText(text);
    }
}
