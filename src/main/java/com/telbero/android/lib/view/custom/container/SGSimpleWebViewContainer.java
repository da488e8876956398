/*
 * Hosts one SGWebView inflated from a layout, with an optional loading indicator, loads a source
 * taken from a Bundle, and once that page loads hides the indicator and shows the web view.
 * Subclass checks select bar behaviour: navigation and menu bar containers get a 50 dp height, no
 * scrollbars, a height listener and height queries after loading. The order is construction (which
 * runs initView), then loadFromBundle, then onPageLoaded from the web view's page listener. A
 * visibility flag kept apart from View visibility decides whether getContainerHeight reports the
 * stored height or zero.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.StringResources;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.controller.listener.PageLoadListener;
import com.telbero.android.lib.controller.util.PixelConverter;
import com.telbero.android.lib.controller.webview.helper.listener.WebViewHeightListener;
import com.telbero.android.lib.util.CommandParser;
import com.telbero.android.lib.util.DeviceUtil;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

public class SGSimpleWebViewContainer extends RelativeLayout implements CommandExecutor, CloseViewListener,
        PageLoadListener, WebViewHeightListener {

    protected final String tag = getClass().getSimpleName();
    protected ViewGroup loadingWrapper;
    protected TextView loadingText;
    protected Context context;
    protected SGWebView webView;
    protected String source;
    /**
     * Read by initView, so every constructor assigns it before calling initView.
     */
    protected boolean showLoadingIndicator;
    /**
     * Stays null unless the context is an SGActivityAbstract; then the loading text is not set and
     * onPageLoaded returns early.
     */
    protected SGActivityAbstract activity;
    /**
     * Holds the state of whether the layout should be visible or invisible.
     * This state is independent from the layout's visible property
     */
    private boolean isVisible;
    /**
     * Last height reported through the height listener registered in initView for bar subtypes.
     */
    private int containerHeight;

    public SGSimpleWebViewContainer(final Context context) {
        super(context);
        showLoadingIndicator = false;
        initView(context);
    }

    public SGSimpleWebViewContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        showLoadingIndicator = false;
        initView(context);
        setIsVisible(false);
    }

    public SGSimpleWebViewContainer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        showLoadingIndicator = false;
        initView(context);
        setIsVisible(false);
    }

    /**
     * Creates the container, optionally showing the loading indicator.
     */
    public SGSimpleWebViewContainer(Context context, boolean showLoadingIndicator) {
        super(context);
        // Must be assigned before initView, which reads it to choose the loading wrapper's
        // visibility.
        this.showLoadingIndicator = showLoadingIndicator;
        initView(context);
        setIsVisible(false);
    }

    public void setIsVisible(final boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * @return isVisible
     */
    public boolean getIsVisible() {
        return isVisible;
    }

    /**
     * Releases the web view.
     */
    public final void destroyWebView() {
        // Clears the field after release, so getWebView returns null afterwards.
        if (webView != null) {
            webView.releaseResources();
            webView = null;
        }
    }

    /**
     * Loads the webView and registers for the onPageLoaded event with the given bundle
     */
    public final void loadFromBundle(final Bundle bundle) {
        // Without a "src" key nothing is loaded and no listener is added.
        if (bundle != null && bundle.containsKey("src")) {
            source = bundle.getString("src");
            webView.setSource(source);
            // Navigation bars use "targetTab" as both identifier and navigation stack target;
            // other containers clear the identifier.
            if (this instanceof SGNavigationBarContainer) {
                // for navigation bar always set the target tab
                webView.setIdentifier(bundle.getString("targetTab"));
                webView.setNavigationStackTarget(bundle.getString("targetTab"));
            } else {
                webView.setIdentifier(null);
            }
            if (webView != null) {
                // Registered before loading so this page's completion reaches onPageLoaded, which
                // removes the listener again.
                webView.addPageListener(this);
            }
            // Command-style sources go through the activity's page loader, which needs activity to
            // be set; plain URLs load directly.
            if (CommandParser.isCommand(source)) {
                activity.controllers.pageLoader.loadPage(webView, source);
            } else {
                webView.loadUrl(source);
            }
        }
    }

    /**
     * Inflates the layout and sets up the web view.
     */
    private void initView(final Context context) {
        this.context = context;

        if (context instanceof SGActivityAbstract) {
            this.activity = (SGActivityAbstract) context;
        }

        // inflate from xml
        inflate(this.context, LayoutResources.sg_webview_container_simple, this);
        // For bar subtypes this inflated view is replaced by the one configureView returns; source
        // is still unset here because initView runs inside the constructor, before loadFromBundle.
        webView = (SGWebView) findViewById(IdResources.wvMain);
        webView.setCloseViewListener(this);

        FrameLayout.LayoutParams layoutParams = null;
        final int density = DeviceUtil.getDensity();
        if (this instanceof SGNavigationBarContainer) {
            // inflate the navigation bar subtype
            webView = TelberoApp.getActivity().controllers.webViewManager.configureView(webView, "navigationBar", source);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PixelConverter.toPixels(50, density));
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setSgWebViewHeightListener(this);
        } else if (this instanceof SGMenuBarContainer) {
            // inflate the menu bar subtype
            webView = TelberoApp.getActivity().controllers.webViewManager.configureView(webView, "menuBar", source);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PixelConverter.toPixels(50, density));
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setSgWebViewHeightListener(this);
        }

        // set the layout params
        if (layoutParams != null) {
            setLayoutParams(layoutParams);
        }

        // add loading
        loadingWrapper = (ViewGroup) findViewById(IdResources.rlLoadingWrapper);
        loadingText = (TextView) findViewById(IdResources.tvLoadingText);
        if (activity != null) {
            loadingText.setText(TelberoApp.stringResources.getString(StringResources.dataIsLoading));
        }
        // The indicator state is fixed at construction; onPageLoaded hides it once the page is
        // loaded.
        if (showLoadingIndicator) {
            loadingWrapper.setVisibility(VISIBLE);
        } else {
            loadingWrapper.setVisibility(GONE);
        }
    }

    /**
     * If the page is loaded, send the bar events, unregister the listener
     * and show the web view.
     */
    @Override
    public final void onPageLoaded(final SGWebView webView) {
        // Callbacks for other web views or after the activity starts finishing are ignored,
        // leaving the indicator as it is.
        if (activity == null || activity.isFinishing() || webView != this.webView) {
            // if activity is finishing than there is no need to hide the loading layout
            // if this listener call is not for this home web view, also no need to hide anything
            return;
        }

        // Navigation bars ask the page only for its height, menu bars for height and width.
        if (this instanceof SGNavigationBarContainer) {
            this.webView.getJavascriptCallHelper().queryHtmlHeight();
        } else if (this instanceof SGMenuBarContainer) {
            this.webView.getJavascriptCallHelper().queryHtmlHeight();
            this.webView.getJavascriptCallHelper().queryHtmlWidth();
        }
        // The listener is removed so later loads in the same web view do not run this again.
        if (this.webView != null) {
            this.webView.removePageListener(this);
            this.webView.unregisterLayoutListener();
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (loadingWrapper.getVisibility() == VISIBLE) {
            loadingWrapper.setVisibility(GONE);
        }
        webView.setVisibility(VISIBLE);
    }

    /**
     * Applies the visibility to the container and to the web view, which decides from the flag
     * whether to fire view events.
     */
    public void setVisibility(final int visibility, final boolean fireEventNotification) {
        setVisibility(visibility);
        if (webView != null) {
            webView.setVisibility(visibility, fireEventNotification);
        }
    }

    /**
     * get the webView from this webviewcontainer
     */
    public SGWebView getWebView() {
        return webView;
    }

    /**
     * Shows or hides the container, animated with the given animation unless animationId is -1.
     */
    public final void animateVisibility(final boolean visible, final int animationId) {
        // An animationId of -1 switches to VISIBLE or GONE at once with notifications; otherwise
        // the container is made visible without notification so the animation can play, and the
        // listener receives the target state.
        if (animationId == -1) {
            if (visible) {
                setVisibility(View.VISIBLE, true);
            } else {
                setVisibility(View.GONE, true);
            }
        } else {
            Animation animation = AnimationUtils.loadAnimation(this.activity, animationId);
            animation.setAnimationListener(new VisibilityAnimationListener(this, visible));
            setVisibility(View.VISIBLE, false);
            startAnimation(animation);
        }
    }

    @Override
    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public int getContainerHeight() {
        // E.g. a reported height of 120 reads as 0 while the flag is false.
        return isVisible ? containerHeight : 0;
    }

    /**
     * Hides the view without animation.
     */
    @Override
    public final void onClose() {
        // Hides at once with notifications; the isVisible flag is left unchanged.
        animateVisibility(false, -1);
    }
}
