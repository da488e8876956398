/*
 * Creates and configures SGWebView instances and keeps each one in webViews under its unique id,
 * so views can be looked up, paused, resumed and released together. createView builds a full-size
 * view and hands it to configureView. configureView wires the per-view helpers, web settings, view
 * and chrome clients and the "SGJavascriptBridge" JavaScript interface, then registers the view.
 * Views built elsewhere must also pass through configureView to be registered. release only
 * unregisters a view, while destroyAll releases every registered one.
 */
package com.telbero.android.lib.controller.webview;

import android.os.Build;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.util.DeviceUtil;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.webview.client.UrlTracker;
import com.telbero.android.lib.controller.webview.client.WebViewCallback;
import com.telbero.android.lib.controller.webview.query.WebViewJsQuery;
import com.telbero.android.lib.controller.webview.events.WebViewEventDispatcher;
import com.telbero.android.lib.controller.webview.navigation.WebViewNavigationHelper;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WebViewManager implements CommandExecutor {
    protected String tag = getClass().getSimpleName();

    /**
     * this hashmap contains all the webviews of the Application.
     */
    public HashMap<Long, SGWebView> webViews = new HashMap<Long, SGWebView>();

    /**
     * creating a new instance of SGwebview
     */

    public final SGWebView createView(String type, String source) {
        SGWebView sgWebView = new SGWebView(TelberoApp.getActivity());

        sgWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return configureView(sgWebView, type, source);
    }

    /**
     * Registers a WebView and configures it. Required for webviews that are not created by createView in this class.
     */
    public final SGWebView configureView(SGWebView view, String type, String source) {
        // The activity is set first because the UrlTracker created further down is given
        // view.activity.
        view.activity = TelberoApp.getActivity();
        view.setSource(source);
        view.setWebViewType(type);
        view.javascriptCallHelper = new WebViewJsQuery(view, view);
        view.eventCallHelper = new WebViewEventDispatcher(view);
        view.navigationHelper = new WebViewNavigationHelper(view);
        view.setLayerType();

        WebSettings webSettings = view.getSettings();
        // File access is allowed for the view itself, but pages loaded from file URLs may neither
        // read other file URLs nor reach any other origin.
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Cached resources are used whenever present, even if expired, and the network is used
        // only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // force a fixed text zoom
        webSettings.setTextZoom(100);

        // remember the default user agent
        TrackingConfig.userAgent = webSettings.getUserAgentString();

        // never allow mixed content on Lollipop and above
        if (DeviceUtil.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // On Lollipop and later, HTTP content on HTTPS pages is blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setJavaScriptEnabled(true);

        if (TrackingConfig.debugEnabled) {
            // debugging webViews only for android API >= 19
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This setting is static, so it enables debugging for every WebView in the app,
                // not just this one.
                SGWebView.setWebContentsDebuggingEnabled(true);
            }
        }

        webSettings.setDomStorageEnabled(true);

        view.urlTracker = new UrlTracker(view, view.activity);
        view.setWebViewClient(view.urlTracker);
        view.webViewCallback = new WebViewCallback(view);
        view.setWebChromeClient(view.webViewCallback);
        view.javaScriptInterface = new SGJavascriptInterface();
        view.javaScriptInterface.setSgWebView(view);
        // Pages call into native code through the name "SGJavascriptBridge", which is bound to an
        // interface that holds its own view.
        view.addJavascriptInterface(view.javaScriptInterface, "SGJavascriptBridge");

        // register not already existing instances.
        if (!webViews.containsKey(view.getUniqueId())) {
            // A view that is configured twice keeps its first entry, keyed by its unique id.
            webViews.put(view.getUniqueId(), view);
        }

        return view;
    }

    /**
     * this method return the existing sgWebView or null.
     */

    public final SGWebView getView(long id) {
        // Returns null for an id that was never registered or has been released.
        return this.webViews.get(id);
    }

    /**
     * Unregisters a released web view.
     */
    public final void release(SGWebView view) {
        // Only removes the entry; the view's resources are not released here.
        webViews.remove(view.getUniqueId());
    }

    /**
     * destroy all sgWebViews over the deactivation of the activity.
     */
    public final void destroyAll() {
        // The iterator is rebuilt after each release, so the loop ends only when the map is empty;
        // each releaseResources call must therefore remove its view from webViews, as release
        // does.
        Iterator<Map.Entry<Long, SGWebView>> it = webViews.entrySet().iterator();
        while (it != null && it.hasNext()) {
            it.next().getValue().releaseResources();
            it = webViews.entrySet().iterator();
        }
    }

    /**
     * Pause all webviews.
     */
    public final void pauseAll() {
        Logger.info(this.tag, "call pauseWebViews, map size is: " + webViews.size());
        // Iterating over a copy keeps the loop from failing if onPause registers or removes views.
        HashMap<Long, SGWebView> tempWebViews = new HashMap<Long, SGWebView>(webViews);
        for (Map.Entry<Long, SGWebView> entry : tempWebViews.entrySet()) {
            entry.getValue().onPause();
        }
    }

    /**
     * Resume all webviews.
     */
    public final void resumeAll() {
        Logger.info(this.tag, "call pauseWebViews, map size is: " + webViews.size());
        // The same copy is taken here before calling onResume.
        HashMap<Long, SGWebView> tempWebViews = new HashMap<Long, SGWebView>(webViews);
        for (Map.Entry<Long, SGWebView> entry : tempWebViews.entrySet()) {
            entry.getValue().onResume();
        }
    }
}
