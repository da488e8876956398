/*
 * Loads a page into a web view. The page is served from the app cache when a cached copy exists
 * for the normalized URL; otherwise the view is registered with the page renderer and the page is
 * requested. A resource monitor task is posted in both cases.
 */
package com.telbero.android.lib.controller.webview;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.util.CommandParser;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.dispatch.tasks.ResourceMonitorTask;
import com.telbero.android.lib.controller.resources.ResourceMonitorConstants;
import com.telbero.android.lib.core.cache.CachedPage;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * PageLoader. Used for loading Cache Pages
 */
public final class PageLoader {

  public String tag = getClass().getSimpleName();

  /**
   * Loads a CachePage into a webview
   *
   * @param webView Webview
   * @param url     call url
   */
  public final void loadPage(SGWebView webView, String url) {
    url = CommandParser.normalizeUrl(url);
    CachedPage cachedPage = TelberoApp.cache.getPage(url);
    // Posted before the cache check, so monitoring starts whether or not the page is cached.
    TelberoApp.taskDispatcher.post("sgResourceMonitor", new ResourceMonitorTask(webView, ResourceMonitorConstants.DEFAULT_MODE));
    if (cachedPage == null) {
      Logger.verbose(tag, "Load sgPage. Page '" + url + "' not found in cache.", true);
      // page not in cache
      TelberoApp.getActivity().controllers.pageRenderer.addView(url, webView);
      TelberoApp.getActivity().controllers.requestHandler.requestPage(url);
    } else {
      Logger.verbose(tag, "Load sgPage. Page '" + url + "' found in cache.", true);
      // page in cache
      TelberoApp.getActivity().controllers.pageRenderer.showCachedPage(webView, url, cachedPage.baseUrl, cachedPage.content);
    }
  }
}
