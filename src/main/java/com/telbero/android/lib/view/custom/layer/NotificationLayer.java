/*
 * Shows an HTML page in a web view inside a full-screen layer, places and animates it according to
 * the layer type, and can hide it again on a timer. The constructor lays out the content wrapper
 * and attaches a web view, reusing one cached per source. show() starts loading and builds the
 * animations. The load callback onPageLoaded then makes the layer visible, runs the in animations,
 * starts the optional hide timer and passes event parameters to the page. hide() plays the out
 * animations, and release() detaches the web view and cancels the timer.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.AnimResources;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.common.AnimationType;
import com.telbero.android.lib.controller.LayerController;
import com.telbero.android.lib.controller.listener.PageLoadListener;
import com.telbero.android.lib.util.CommandParser;
import com.telbero.android.lib.util.CommandValidator;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * NotificationLayer shows a specified html content that
 * is placed inside the content wrapper of the layer.
 */
public final class NotificationLayer extends SGLayer implements PageLoadListener {

    /**
     * Created in onPageLoaded when displaySeconds is positive; cancelled and cleared in release()
     * and before a new timer replaces it.
     */
    private CountDownTimer hideTimer;
    private ViewGroup contentWrapper;
    private Animation inAnimation, outAnimation;
    /**
     * Both start at -1, which means no automatic hiding and the default 300 ms animation length
     * unless the constructor sets positive values.
     */
    private float displaySeconds = -1, animationScale = -1;
    private String src, content, baseUrl;
    private JSONObject eventParams;
    /**
     * One-based type index, looked up through LayerTypeMapping.cases[layerType - 1]; a value of 0
     * or beyond the array length throws ArrayIndexOutOfBoundsException.
     */
    private int layerType;
    SGWebView webView;

    public NotificationLayer(SGActivityAbstract sgActivity, int type, String src, final String content,
                             final JSONObject eventParams, final String baseUrl, float displaySeconds, float animationScale) {
        super(sgActivity, LayoutResources.sg_layer_notification);

        layerType = type;
        this.src = src;
        this.content = content;
        this.eventParams = eventParams;
        this.baseUrl = baseUrl;
        this.displaySeconds = displaySeconds;
        this.animationScale = animationScale;

        contentWrapper = (ViewGroup) layerView.findViewById(IdResources.rlContentWrapper);

        // get the status bar height and set it as top margin
        int sBarHeightResourceID = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (sBarHeightResourceID > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(sBarHeightResourceID);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentWrapper.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        // Every type in the mapping centres the wrapper horizontally, and the push types also pin
        // it to the bottom or top edge; a mapped value with no case adds no rule.
        switch (LayerTypeMapping.cases[layerType - 1]) {
            case AnimationType.CENTERED_FADE:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case AnimationType.LEFT_TO_RIGHT:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case AnimationType.TOP_TO_BOTTOM:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case AnimationType.PUSH_BOTTOM:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case AnimationType.PUSH_TOP:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
        }

        // reuse a cached web view for this source or create and cache a new one
        LayerController layerController = LayerController.getInstance();
        SGWebView sourceWebView;
        if (src != null) {
            sourceWebView = layerController.webViews.get(src);
            if (sourceWebView == null) {
                sourceWebView = TelberoApp.getActivity().controllers.webViewManager.createView("notification", src);
                if (!layerController.webViews.containsKey(src)) {
                    layerController.webViews.put(src, sourceWebView);
                }
                sourceWebView.setCloseViewListener(layerController);
            }
        } else {
            sourceWebView = TelberoApp.getActivity().controllers.webViewManager.createView("notification", null);
            sourceWebView.setCloseViewListener(layerController);
        }
        webView = sourceWebView;

        // A view can have only one parent, and a cached view may still sit in an earlier layer, so
        // it is detached first; addView would otherwise throw IllegalStateException.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        contentWrapper.addView(webView);
    }

    /**
     * setup the animations for notification layers with the duration of animationDuration
     */
    private void setupAnimations() {
        double factor = 1;
        // Only a positive scale changes the factor; zero or a negative scale keeps the factor at
        // 1.
        if (animationScale > 0 && !(animationScale < 0)) {
            factor = animationScale;
        }

        switch (LayerTypeMapping.cases[layerType - 1]) {
            case AnimationType.CENTERED_FADE:
                inAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_fade_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_fade_out);
                break;
            case AnimationType.LEFT_TO_RIGHT:
                inAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_slide_in_left);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_slide_out_right);
                break;
            case AnimationType.TOP_TO_BOTTOM:
                inAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_pull_down_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_pull_down_out);
                break;
            case AnimationType.PUSH_BOTTOM:
                inAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_push_up_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_pull_down_out);
                break;
            case AnimationType.PUSH_TOP:
                inAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_pull_down_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_push_up_out);
                break;
            default:
                inAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_fade_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimResources.sg_fade_out);
                break;
        }

        // Base length 300 ms times the factor, e.g. animationScale 1.5 gives 450 ms, and scale -1
        // gives 300 ms. The same length is used for the wrapper and for the inherited layer
        // animations.
        long animationDuration = (long) (300.0 * factor);

        inAnimation.setDuration(animationDuration);
        outAnimation.setDuration(animationDuration);
        layerInAnimation.setDuration(animationDuration);
        layerOutAnimation.setDuration(animationDuration);

        inAnimation.setAnimationListener(new InAnimationListener(this));
        outAnimation.setAnimationListener(new OutAnimationListener(this));
    }

    @Override
    public final void show() {
        super.show();

        // A show cancelled in the superclass, or a finishing activity, ends the layer here, and no
        // page load or animation setup takes place.
        if (showCancelled || activity.isFinishing()) {
            release();
            return;
        }

        // Registering before the load starts makes onPageLoaded run for this page.
        if (webView != null) {
            webView.addPageListener(this);
        }

        // Source priority: a command src goes through the page loader, then inline content with a
        // valid base URL, then src as a plain URL; if none qualifies nothing is loaded.
        if (CommandParser.isCommand(src)) {
            TelberoApp.getActivity().controllers.pageLoader.loadPage(webView, src);
        } else if (CommandValidator.isValid(content) && CommandValidator.isValid(baseUrl)) {
            webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);
        } else if (CommandValidator.isValid(src)) {
            webView.loadUrl(src);
        }

        // onPageLoaded does nothing until inAnimation is set, so it relies on this call.
        setupAnimations();
    }

    @Override
    public final void hide() {
        super.hide();

        if (hideCancelled || activity.isFinishing()) {
            release();
            return;
        }

        if (webView != null) {
            webView.getEventCallHelper().notifyViewWillDisappear(true, false);
        }

        if (contentWrapper != null) {
            // If hide() comes before show() has built the animations, they are built here so
            // outAnimation is not null.
            if (outAnimation == null) {
                setupAnimations();
            }

            contentWrapper.startAnimation(outAnimation);
            layerView.startAnimation(layerOutAnimation);
        }
    }

    @Override
    public final void onPageLoaded(SGWebView webView) {
        // Runs only once setupAnimations has built the animations and while the activity is alive;
        // otherwise the layer stays hidden.
        if (webView != null && inAnimation != null && layerInAnimation != null && activity != null && !activity.isFinishing()) {
            webView.getJavascriptCallHelper().queryHtmlHeight();
            webView.getJavascriptCallHelper().queryHtmlWidth();
            webView.getEventCallHelper().notifyViewWillAppear(true, false);

            layerView.setVisibility(View.VISIBLE);
            contentWrapper.startAnimation(inAnimation);
            layerView.startAnimation(layerInAnimation);

            // Seconds to milliseconds, e.g. 2.5 gives 2500 ms; a value of zero or below skips the
            // timer.
            long duration = (long) (displaySeconds * 1000);

            if (displaySeconds > 0) {
                if (hideTimer != null) {
                    hideTimer.cancel();
                    hideTimer = null;
                }

                // The tick interval is one millisecond longer than the whole countdown; any
                // earlier timer is cancelled first so that only one is pending.
                hideTimer = new HideTimer(this, duration, (duration + 1));
                hideTimer.start();
            }

            if (eventParams != null) {
                webView.getEventCallHelper().updateTemplateContent(eventParams);
            }
        }
    }

    @Override
    public final void release() {
        super.release();

        // Detaching returns the web view, which may be cached per source, so a later layer can add
        // it to its own wrapper.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    @Override
    public final boolean isFullscreen() {
        return true;
    }

}
