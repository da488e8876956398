package com.telbero.android.lib.controller.webview;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Preview web views keyed by the url they load.
 */
public final class PreviewViewCache implements CommandExecutor {
    protected String tag = getClass().getSimpleName();

    /**
     * this hashmap contains all the PreviewViews of the Application.
     */
    private HashMap<String, SGWebView> views = new HashMap<String, SGWebView>();

    /**
     * this method returns the existing sgWebView, or creates it and returns null.
     *
     * @param name source of the webView that is needed
     * @return webView for specific name
     */

    public final SGWebView getView(String name) {
        // On a miss, the preview is created and loading starts, but null is returned. The caller
        // gets the view on a later call.
        SGWebView view = this.views.get(name);
        boolean isValidView = view != null;

        if (isValidView) {
            view.onResume();
        } else {
            createPreview(name);
            view = null;
        }
        return view;
    }

    /**
     * destroy all sgWebViews over the deactivation of the activity.
     */
    public final void destroyAll() {
        // Each view is released first, then the map is emptied.
        for (Map.Entry<String, SGWebView> entry : views.entrySet()) {
            entry.getValue().releaseResources();
        }
        views.clear();
    }

    /**
     * create the preview sgWebView for the given url and load it.
     */
    public void createPreview(String url) {

        // createView also registers the view in WebViewManager. Only the first view for a url is
        // stored here and loaded.
        SGWebView view = TelberoApp.getActivity().controllers.webViewManager.createView("preview", url);
        if (!views.containsKey(url)) {
            views.put(url, view);
            TelberoApp.getActivity().controllers.pageLoader.loadPage(view, url);
        }
    }
}
