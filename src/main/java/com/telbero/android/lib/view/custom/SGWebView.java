package com.telbero.android.lib.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.util.CommandParser;
import com.telbero.android.lib.util.CommandValidator;
import com.telbero.android.lib.util.DeviceUtil;
import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.controller.listener.ContentListener;
import com.telbero.android.lib.controller.listener.PageLoadListener;
import com.telbero.android.lib.controller.dispatch.tasks.ResourceMonitorTask;
import com.telbero.android.lib.controller.resources.ResourceMonitorConstants;
import com.telbero.android.lib.controller.resources.WebViewHostListener;
import com.telbero.android.lib.controller.util.PixelConverter;
import com.telbero.android.lib.controller.webview.SGJavascriptInterface;
import com.telbero.android.lib.controller.webview.client.UrlTracker;
import com.telbero.android.lib.controller.webview.client.WebViewCallback;
import com.telbero.android.lib.controller.webview.query.JavascriptCallHelper;
import com.telbero.android.lib.controller.webview.query.QueryCallback;
import com.telbero.android.lib.controller.webview.query.WebViewBackgroundColorListener;
import com.telbero.android.lib.controller.webview.helper.listener.MainContentMarginListener;
import com.telbero.android.lib.controller.webview.helper.listener.WebViewHeightListener;
import com.telbero.android.lib.controller.webview.navigation.NavigationHelper;
import com.telbero.android.lib.controller.webview.events.WebViewEventHandler;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Extension of WebView with Telbero variables
 * 
 */
@SuppressLint("NewApi")
public class SGWebView extends WebView implements CommandExecutor, WebViewHostListener, QueryCallback {

    /**
     * Shared by every instance in the process, so ids start at 1 and are never reused, and each
     * constructor call takes the next one.
     */
    private static int nextUniqueIdCounter = 1;

    private String logTag = getClass().getSimpleName();
    
    public SGActivityAbstract activity;
    private boolean cached;
    private String baseUrl;
    private long uniqueId;
    private String identifier;
    private String webViewType;
    private String pageIdentifier;
    private String source;

    private ArrayList<PageLoadListener> pageListeners = new ArrayList<PageLoadListener>();
    private ArrayList<ContentListener> contentListeners = new ArrayList<ContentListener>();

    /**
     * -1 until a height arrives through setWebViewHeight; valid heights are pixels and 0 or more.
     */
    private int webViewHeight = -1;
    /**
     * Starts at 0, so a first requested width that converts to 0 pixels counts as unchanged and is
     * not applied.
     */
    private int webViewWidth;
    /**
     * Null means not yet known; updateLibIsDefined unboxes it, so it must be set before that
     * method runs.
     */
    private Boolean libIsDefined = null;
    protected final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public boolean deAllocated = false;
    private boolean resourceMonitorRegistered;
    public JavascriptCallHelper javascriptCallHelper;
    public WebViewEventHandler eventCallHelper;
    public CloseViewListener eventCloseListener;
    public NavigationHelper navigationHelper;
    public UrlTracker urlTracker;
    public WebViewCallback webViewCallback;

    private WebViewHeightListener sgWebViewHeightListener;
    private MainContentMarginListener sgMainContentMarginListener;
    private WebViewBackgroundColorListener webViewBackgroundColorListener;
    private int mDensity;
    public SGJavascriptInterface javaScriptInterface;
    private int canvasHeight;
    /**
     * Without this flag a canvasHeight of 0 could not be told apart from "never set", and draw
     * would always translate.
     */
    private boolean canvasHeightSet = false;

    /**
     * Constructor
     * 
     * @param context
     *            View context
     */
    public SGWebView(final Context context) {
        // Delegates so that both paths assign a unique id and create the layout listener.
        this(context, null);
    }

    /**
     * Constructor
     * 
     * @param context
     *            View context
     * @param attrs
     *            View attributes
     */
    public SGWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.globalLayoutListener = new WebViewGlobalLayoutListener(this);
        this.mDensity = DeviceUtil.getDensity();

        // Skipped in the layout editor, where the WebView is only previewed.
        if (!this.isInEditMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                this.setOverScrollMode(OVER_SCROLL_NEVER);
            }
        }

        // Assigned last, so a throwing super constructor never takes an id.
        this.uniqueId = nextUniqueIdCounter++;
    }

    /**
     * Constructor
     * 
     * @param context
     *            View context
     * @param attrs
     *            View attributes
     * @param defStyle
     *            Current style
     */
    public SGWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.globalLayoutListener = new WebViewGlobalLayoutListener(this);
        this.mDensity = DeviceUtil.getDensity();

        if (!this.isInEditMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                this.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            }
        }

        this.uniqueId = nextUniqueIdCounter++;
    }

    /**
     * Set current object page source
     * 
     * @param source
     *            Current page url
     */
    public void setSource(final String source) {
        this.source = source;
    }
    
    public long getUniqueId() {
        return this.uniqueId;
    }

    /**
     * Getter for the unique id given to webViews at construction
     * 
     * @return String value of unique id integer
     */
    public String getUniqueIdAsString() {
       return String.valueOf(this.uniqueId);
    }

    /**
     * Setter function for the webview type
     * 
     * @param webViewType
     *            the web view type
     */
    public void setWebViewType(final String webViewType) {
        this.webViewType = webViewType;
    }

    /**
     * Getter for the webview type
     * 
     * @return the web view type
     */
    public String getWebViewType() {
        return this.webViewType;
    }

    /**
     * Setter function for whether this webview is cached
     * 
     * @param cached
     *            Whether or not this webview is cached
     */
    public void setCached(final boolean cached) {
        this.cached = cached;
    }

    /**
     * Get whether this webview is cached
     * 
     * @return Whether or not this webview is cached
     */
    public boolean getCached() {
        return this.cached;
    }

    /**
     * Set unique page-identifier
     * 
     * @param pageIdentifier
     *            the unique page-identifier
     */
    public void setPageIdentifier(final String pageIdentifier) {
        this.pageIdentifier = pageIdentifier;
    }

    /**
     * Get unique page-identifier
     * 
     * @return the unique page-identifier
     */
    public String getPageIdentifier() {
        return this.pageIdentifier;
    }

    /**
     * Set baseUrl of current viewController
     * 
     * @param baseUrl
     *            baseUrl
     */
    public void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Get current baseUrl of current viewController
     * 
     * @return baseUrl
     */
    public String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * Set a webview identifier
     * 
     * @param identifier
     */
    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    /**
     * Get a webview identifier
     * 
     * @return identifier
     */
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Returns the WebView identifier for debugging.
     *
     * @return String
     */
    public String getWebViewIdentifier() {
        // For example, uniqueId 7 and source "page.html" give "7/page.html"; an unset source
        // prints as "null".
        return this.uniqueId + "/" + this.source;
    }

    /**
     * Sets whether or not the telbero library is defined within this webview
     */
    public void setLibIsDefined(final Boolean libIsDefined) {
        this.libIsDefined = libIsDefined;
    }

    /**
     * Returns whether or not the telbero library is defined within this webview
     */
    public Boolean getLibIsDefined() {
        return this.libIsDefined;
    }


    private String navigationStackTarget = null;

    /**
     * Set the navigation stack target
     */
    public void setNavigationStackTarget(final String navigationStackTarget) {
        this.navigationStackTarget = navigationStackTarget;
    }

    /**
     * Get the navigation stack target
     */
    public String getNavigationStackTarget() {
        return this.navigationStackTarget;
    }

    /**
     * Sets the SGWebViewHeightLister {@link WebViewHeightListener}
     */
    public void setSgWebViewHeightListener(final WebViewHeightListener listener) {
        this.sgWebViewHeightListener = listener;
    }

    /**
     * Sets the main content margin listener {@link MainContentMarginListener}
     */
    public void setSgMainContentMarginListener(final MainContentMarginListener listener) {
        this.sgMainContentMarginListener = listener;
    }

    /**
     * Unregisters the GlobalLayoutListener
     */
    public final void unregisterLayoutListener() {
        final ViewTreeObserver vto = this.getViewTreeObserver();
        // Calling remove on an observer that is no longer alive throws IllegalStateException, so a
        // dead observer is skipped.
        if (vto != null && vto.isAlive()) {
            // The removeGlobalOnLayoutListener name was replaced in API 16; both remove the same
            // listener.
            if (DeviceUtil.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                vto.removeOnGlobalLayoutListener(this.globalLayoutListener);
            } else {
                vto.removeGlobalOnLayoutListener(this.globalLayoutListener);
            }
        }
    }

    /**
     * Adds a pageListener that will be informed about page loads
     *
     * @param listener
     */
    public final synchronized void addPageListener(final PageLoadListener listener) {
        // Null is ignored. Duplicates are kept, so a listener added twice is called twice per page
        // load.
        if (listener != null) {
            this.pageListeners.add(listener);
        }
    }

    /**
     * Removes a pageListener
     *
     * @param listener
     */
    public final synchronized void removePageListener(final PageLoadListener listener) {
        if (listener != null) {
            // Removes only the first matching entry.
            this.pageListeners.remove(listener);
        }
    }

    /**
     * Adds a contentListener that will be called if the content of the webview has changed.
     *
     * @param listener
     */
    public final synchronized void addContentListener(final ContentListener listener) {
        if (listener != null) {
            this.contentListeners.add(listener);
        }
    }

    /**
     * Notifies all content listeners that a page has started loading
     *
     * @param url
     * @param secure
     * @param trusted
     */
    public final synchronized void notifyPageStarted(final String url, final boolean secure, final boolean trusted) {
        for (final ContentListener listener : this.contentListeners) {
            listener.onPageStarted(url, secure, trusted);
        }
    }

    /**
     * Notifies all content listeners that a page has finished loading
     *
     * @param url
     */
    public final synchronized void notifyPageFinished(final String url) {
        for (final ContentListener listener : this.contentListeners) {
            listener.onPageFinished(url);
        }
    }

    /**
     * Notifies all content listeners that the load progress has changed
     *
     * @param progress
     */
    public final synchronized void notifyProgressChanged(final float progress) {
        for (final ContentListener listener : this.contentListeners) {
            listener.onProgressChanged(progress);
        }
    }

    /**
     * clears all page listeners
     */
    private synchronized void clearPageListeners() {
        this.pageListeners.clear();
    }

    private synchronized void clearContentListeners() {
        this.contentListeners.clear();
    }

    /**
     * Skipping super keeps ancestors from hearing about focus moving into a WebView, so a
     * scrolling parent does not jump to it.
     */
    @Override
    public void requestChildFocus(final View child, final View focused) {
        // only when the focused view is no WebView use the normal function.
        if (!(focused instanceof WebView)) {
            super.requestChildFocus(child, focused);
        }
    }

    public void setWebViewBackgroundColorListener(final WebViewBackgroundColorListener webViewBackgroundColorListener) {
        this.webViewBackgroundColorListener = webViewBackgroundColorListener;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void loadDataWithBaseURL(final String baseUrl, final String data, final String mimeType, final String encoding, final String historyUrl) {
	    // A released view no longer loads content; the call only logs.
	    if (!this.deAllocated) {
            // urlTracker and eventCallHelper are used without null checks, so they must be
            // assigned before any load call.
            this.urlTracker.setCurrentUrl(baseUrl);
            this.urlTracker.currentBaseUrl = baseUrl;
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            this.eventCallHelper.startBuffering();
        } else {
            Log.w(this.logTag, "loadDataWithBaseURL/webview is mIsDeAllocated, can not load content with baseUrl: " + baseUrl);
        }
    }

    @Override
    public void clearCache(final boolean includeDiskFiles) {
        super.clearCache(includeDiskFiles);
    }

    @Override
    public void loadUrl(final String url) {
        // Unlike loadDataWithBaseURL, buffering starts here before the URL is tracked and loaded.
        this.eventCallHelper.startBuffering();

        // Marks the content as loaded from a URL rather than from data passed to
        // loadDataWithBaseURL.
        this.urlTracker.loadedFromUrl = true;
        this.urlTracker.setCurrentUrl(url);
        super.loadUrl(url);
    }

    public void setNavigationBarParams(final String title, final JSONObject params) {
        // ignored
    }

    /**
     * Action bar options for the current controller.
     */
    public void setNavigationBar(final String actionMenuButtonId, final String actionBarMenuButtons, final String title, final JSONObject buttonsProps, final JSONObject titleProps,
                  final boolean toggleMenuAnimation) {
        // ignored
    }

    /**
     * Enables or disables swipe to refresh; only page web views have it.
     */
    public void setSwipeToRefreshEnabled(final boolean enabled) {
        // ignored
    }

    /**
     * Replaces the page of this web view; only page web views are in a page stack.
     */
    public void navigateTo(final String src, final String title, final String previewSrc, final JSONObject previewParams,
                           final JSONObject navigationBarParams, final boolean animated) {
        // Here the call only logs; src is not loaded.
        Log.w(this.logTag, "navigateTo / web view is not in a page stack, can not load: " + src);
    }

    /**
     * Hides or shows the webview toolbar
     * 
     * @param animate
     */
    public void toggleToolbar(final boolean animate) {
        // ignored
    }

    /**
     * Informs the navigation helper and navigates back.
     */
    @Override
    public void goBack() {
        // The helper is told before WebView moves back, so its history count stays in step with
        // the native one.
        this.navigationHelper.onGoBack();
        super.goBack();
    }

    /**
     * @return the size of the native navigation history.
     */
    public int getNativeHistorySize() {
        return this.navigationHelper.getHistorySize();
    }

    @Override
    public boolean canGoBack() {
        // Answers from the helper's history rather than from WebView's own back list.
        return this.navigationHelper.canGoBack();
    }

    public final void refresh() {
        // An invalid source is only logged and nothing reloads.
        if (CommandValidator.isValid(this.source)) {
            // Command
            if (CommandParser.isCommand(this.source)) {
                final String command = CommandParser.extractCommand(this.source);
                // The cached page for this command is dropped first, so loadPage builds it again
                // instead of reusing it.
                this.activity.getCache().removePage(command);
                this.activity.controllers.pageLoader.loadPage(this, this.source);
            }
            // Direct-URL
            else if (this.getUrl() == null || this.getUrl().equalsIgnoreCase("about:blank")) {
                this.loadUrl(this.source);
            }
            // Loaded-URL
            else {
                // Reloads the URL currently shown, which may differ from source after in-page
                // navigation.
                this.loadUrl(this.getUrl());
            }
        }
        else {
            Log.w(this.logTag, "refreshActualContent / can not refresh page, sgCommand is not valid.");
        }
    }

    /**
     * informs all pageListeners about a page-load
     */
    public final synchronized void notifyPageListeners() {
        // check if ResourceMonitorTask is already registered, if not, do this now
        this.registerResourceMonitor();

        // Iterates over a copy so listeners may add or remove themselves during the callback
        // without a ConcurrentModificationException.
        for (final PageLoadListener listener : new ArrayList<PageLoadListener>(this.pageListeners)) {
            listener.onPageLoaded(this);
        }
    }

    @Override
    public final void onLibDefinedChanged(final boolean isDefined) {
        // The flag is stored before updateLibIsDefined reads it.
        this.setLibIsDefined(isDefined);
        this.updateLibIsDefined();
        this.updateMainContentMargin();
        // When the library is defined, page listeners are not notified from here.
        if (!isDefined) {
            this.notifyPageListeners();
        }
    }

    /**
     * fires the javascript-event "libDefined" if libIsDefined is set.
     */
    public final void updateLibIsDefined() {
        if (this.libIsDefined) {
            this.eventCallHelper.sendPageContext();
        }
    }

    /**
     * registers the {@link ResourceMonitorTask}
     */
    public final void registerResourceMonitor() {
        // Only the first call posts a task. The flag is never cleared, but releaseResources posts
        // its own task regardless.
        if (!this.resourceMonitorRegistered) {
            final ResourceMonitorTask task = new ResourceMonitorTask(this, ResourceMonitorConstants.WEB_VIEW);
            TelberoApp.taskDispatcher.post("sgResourceMonitor", task);
            this.resourceMonitorRegistered = true;
        }
    }

    // can be overridden in subclasses
    @Override
    public void onEventReceived(final String json) {

    }
    
    @Override
    public final void onHeightReceived(final int newHeight) {
        this.setWebViewHeight(newHeight);
    }

    @Override
    public final void onWidthReceived(final int newWidth) {
        this.setWebViewWidth(newWidth);
    }

    @Override
    public final void onBackgroundColorChanged(final String color) {
        if (this.webViewBackgroundColorListener != null) {
            this.webViewBackgroundColorListener.setBackgroundColor(color);
        }
    }

    public JavascriptCallHelper getJavascriptCallHelper() {
        return this.javascriptCallHelper;
    }

    /**
     * returns the event call helper instance
     *
     * @return
     */
    public WebViewEventHandler getEventCallHelper() {
        return this.eventCallHelper;
    }

    /**
     * Set the View.Visibility and manage the listening on GlobalLayout-Changes and Callback to JS
     * 
     * @param visibility
     * @param fireEventNotification
     */
    public void setVisibility(final int visibility, final boolean fireEventNotification) {
        if (fireEventNotification) {
            // invoke view-layout-listener for visible-callback
            final ViewTreeObserver vto = this.getViewTreeObserver();
            if (vto != null && vto.isAlive()) {
                // The listener fires on the next layout pass, after the visibility change below
                // has taken effect, and then removes itself.
                vto.addOnGlobalLayoutListener(this.globalLayoutListener);
            }

            this.requestFocus();

            // The "will" events go out while the old visibility still applies; values other than
            // VISIBLE, INVISIBLE and GONE send none.
            if (visibility == View.VISIBLE) {
                this.eventCallHelper.notifyViewWillAppear(true, false);
            }
            else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                this.eventCallHelper.notifyViewWillDisappear(true, false);
            }

            // now update status
            super.setVisibility(visibility);
        }
        else {
            // No events or focus request when notification is off.
            super.setVisibility(visibility);
        }
    }

    /**
     * updates the height of the webview content
     *
     * @param newHeight
     */
    public void setWebViewHeight(final int newHeight) {
        // A call made before layout params exist, or with a parent that is not a ViewGroup, throws
        // and is logged here rather than passed on.
        try {
            // newHeight is in dp and is converted with the device density; the listener below
            // still gets the unconverted value.
            final int newHeightInPixels = PixelConverter.toPixels(newHeight, this.mDensity);

            if (newHeightInPixels >= 0) {
                // call WebViewHeightListener-interface
                if (this.sgWebViewHeightListener != null) {
                    this.sgWebViewHeightListener.setContainerHeight(newHeight);
                }

                // Runs before the new height is stored, so margin listeners reading webViewHeight
                // still see the old value.
                this.updateMainContentMargin();

                // set new webView-height
                this.webViewHeight = newHeightInPixels;
                final ViewGroup.LayoutParams params = this.getLayoutParams();
                params.height = this.webViewHeight;
                this.requestLayout();

                // set new webView-containerHeight
                final ViewGroup container = (ViewGroup)this.getParent();
                if (container != null) {
                    // The parent is resized to the same pixel height.
                    container.getLayoutParams().height = this.webViewHeight;
                    container.requestLayout();
                }
            }
            else {
                Log.w(this.logTag, "newHeight is invalid < 0");
            }
        }
        catch (final RuntimeException ex) {
            ex.printStackTrace();
            Log.w(this.logTag, "error setting new webView height: " + ex.getMessage());
        }
    }

    /**
     * updates the width of the webview content
     *
     * @param newWidth
     */
    public void setWebViewWidth(final int newWidth) {
        try {
            final int newWidthInPixels = PixelConverter.toPixels(newWidth, this.mDensity);

            if (newWidthInPixels >= 0) {
                // Skips the layout pass when the pixel width is unchanged.
                if (newWidthInPixels != this.webViewWidth) { // only call on update
                    // set new webView-width
                    this.webViewWidth = newWidthInPixels;
                    final ViewGroup.LayoutParams params = this.getLayoutParams();
                    params.width = this.webViewWidth;
                    this.requestLayout();

                    // set new webView-containerWidth
                    final ViewGroup container = (ViewGroup)this.getParent();
                    if (container != null) {
                        container.getLayoutParams().width = this.webViewWidth;
                        container.requestLayout();
                    }
                }
            }
            else {
                Log.w(this.logTag, "newWidth is invalid < 0");
            }
        }
        catch (final RuntimeException ex) {
            ex.printStackTrace();
            Log.w(this.logTag, "error setting new webView width: " + ex.getMessage());
        }
    }

    /**
     * Applies the menu width and sets the content margin below the status bar
     */
    @Deprecated
    public void setViewProperties(final Map<String, Object> viewProps) {
        final Set<String> keys = viewProps.keySet();

        for (final String key : keys) {
            if (key.equals("backgroundMenuWidth")) {
                // The value must be a Double, as JSON parsing yields; any other type throws
                // ClassCastException here.
                final int menuWidth = ((Double)viewProps.get(key)).intValue();
                this.setWebViewWidth(menuWidth);

                // set margin
                final Resources resources = this.getResources();
                int statusBarHeightAbsolute = 0;
                // The status bar height comes from the platform dimen; if the id is missing, 0 is
                // reported.
                final int statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");

                if (statusBarId > 0) {
                    statusBarHeightAbsolute = resources.getDimensionPixelSize(statusBarId);
                }

                // Converted back to dp, so the top inset matches the units used by the page.
                final int statusBarHeightDP = PixelConverter.toDip(statusBarHeightAbsolute, this.mDensity);

                this.eventCallHelper.sendPageInsetsChanged(0, statusBarHeightDP, 0, 0);
            }
        }
    }

    /**
     * Updates the margin of the main content
     */
    private void updateMainContentMargin() {
        if (this.sgMainContentMarginListener != null) {
            this.sgMainContentMarginListener.setWebViewMargins();
        }
    }

    public final void releaseResources() {
        // Posted every time, independent of resourceMonitorRegistered.
        final ResourceMonitorTask task = new ResourceMonitorTask(this, ResourceMonitorConstants.WEB_VIEW);
        TelberoApp.taskDispatcher.post("sgResourceMonitor", task);
        // Unregisters from the manager, renderer and broadcaster before the listeners are cleared
        // and the view is destroyed.
        this.activity.controllers.webViewManager.release(this);

        // remove WebView from cacheController
        this.activity.controllers.pageRenderer.removeView(this);
        this.activity.controllers.eventBroadcaster.unregisterView(this);

        this.clearPageListeners();
        this.clearContentListeners();
        // Stops a pending visibility callback from firing on a view that is being released.
        this.unregisterLayoutListener();

        // run the destroy task on the UI thread
        this.activity.runOnUiThread(new WebViewDestroyTask(this));

        // init cleanup timer and start it
        final WebViewCleanupTimer timer = new WebViewCleanupTimer(this, 1000 * 3, 3001);
        timer.start();
    }

    /**
     * Set the layer-type of the web-view.
     *
     * @param layerType
     */
    @SuppressLint("NewApi")
    public void setLayerType(final int layerType) {
        // Only the three platform layer types are applied, each without a Paint; any other value
        // is logged and ignored.
        switch (layerType) {
            case View.LAYER_TYPE_NONE:
                this.setLayerType(layerType, null);
                break;
            case View.LAYER_TYPE_SOFTWARE:
                this.setLayerType(layerType, null);
                break;
            case View.LAYER_TYPE_HARDWARE:
                this.setLayerType(layerType, null);
                break;
            default:
                Log.w(this.logTag, "setLayerType() for sgWebView with id: '" + this.getUniqueId() + "' is not given...");
                break;
        }
    }

    /**
     * sets the layer-type to NONE
     */
    public void setLayerType() {
        // Resets to no layer.
        this.setLayerType(View.LAYER_TYPE_NONE);
    }
    
    /**
     * Set canvas height. The canvas is translated by this value when drawing.
     *
     * @param height
     */
    public void setCanvasHeight(final int height) {
        this.canvasHeight = height;
        this.canvasHeightSet = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Once set, the translation applies to every later draw until the value is changed.
        if(this.canvasHeightSet) {
            // Positive values shift the whole content down by that many pixels before it is drawn.
            canvas.translate(0, this.canvasHeight);
        }
        
        super.draw(canvas);
    }

    public String getmSrc() {
        return source;
    }

    /**
     * set CloseViewListener
     *
     * @param eventCloseListener
     */
    public void setCloseViewListener(CloseViewListener eventCloseListener) {
        this.eventCloseListener = eventCloseListener;
    }

    @Override
    public long getEntryId() {
        // The same value as getUniqueId.
        return uniqueId;
    }
}
