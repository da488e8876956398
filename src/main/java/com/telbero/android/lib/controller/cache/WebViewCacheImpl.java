/*
 * Keeps, for each page identifier, a list of the webviews showing that page, so one HTML update
 * can reach all of them. showCachedPage loads stored HTML into a webview at once, marks it as
 * cached and registers it. A later notifyViews for the same identifier reloads every registered
 * live view with fresh HTML and clears the cached flag. dispatchEventData works apart from the map
 * and sends a data response to one webview, looked up by its numeric id. The map is a plain
 * HashMap with no synchronization.
 */
package com.telbero.android.lib.controller.cache;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Class that handles webview and the index caching.
 * 
 * The index is how webviews identify themselves: several webviews may share
 * the same page identifier.
 * 
 * For webviews, a cache entry causes the page to be viewable immediately to the user.
 * */
public final class WebViewCacheImpl implements WebViewCache {

	/** Logging tag */
	private String logTag=getClass().getSimpleName();

	/** Mapping of webviews to their unique identifier. */
	private Map<String, List<SGWebView>> viewsByIdentifier=new HashMap<String, List<SGWebView>>();

	@Override
	public void addView(final String pageIdentifier, final SGWebView webView) {
		Logger.debug(logTag, "add view "+webView.getUniqueId()+" for identifier "+pageIdentifier);
		List<SGWebView> list=this.viewsByIdentifier.get(pageIdentifier);

		// The list is created on the first registration; removeView never deletes lists, so an
		// identifier keeps an empty list after its views are removed.
		if(list==null){
			Logger.info(logTag, "No list created for " + pageIdentifier + ". Creating new one.");
			list=new ArrayList<SGWebView>();
			this.viewsByIdentifier.put(pageIdentifier, list);
		}

		// This check stops a view being registered twice, so notifyViews loads each webview once
		// per call and the single remove in removeView clears it.
		if (!(list.contains(webView))) {
			list.add(webView);
		}
	}

	@Override
	public void showCachedPage(SGWebView webView, String pageIdentifier, String baseUrl,
			String cachedPage) {
		Logger.info(logTag, "Page found in cache -> " + pageIdentifier);
		webView.setPageIdentifier(pageIdentifier);
		webView.setBaseUrl(baseUrl);
		webView.setCached(true);
		webView.loadDataWithBaseURL(baseUrl, cachedPage, "text/html", "utf-8",
				null);
		// The view is registered after loading, so it gets the fresh HTML on the next notifyViews
		// for this identifier.
		this.addView(pageIdentifier, webView);
	}

	@Override
	public void notifyViews(String pageIdentifier, String baseUrl,
			String htmlCode) {

		List<SGWebView> target=this.viewsByIdentifier.get(pageIdentifier);

		if(target!=null){
			Logger.debug(logTag, "Notify webviews for : "+pageIdentifier);

			for (SGWebView webView : target) {
				if (webView != null && !webView.deAllocated) {
					webView.setPageIdentifier(pageIdentifier);
					webView.setBaseUrl(baseUrl);
					webView.setCached(false);
					// Splash screen views get their identifier, base URL and flag updated but keep
					// their current content.
					if(!webView.getWebViewType().equals("splashScreen")){
						webView.loadDataWithBaseURL(baseUrl, htmlCode, "text/html",
								"utf-8", null);	
					}

				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void dispatchEventData(String requestId, int statusCode, String message,
			String data) {
		// requestId has the form "<webViewUniqueIdentifier>:<serial>"
		String[] info = requestId.split(":");
		// An id with anything but exactly one colon is dropped without logging; for example "42:7"
		// gives webview 42 and serial "7", and a non-numeric id makes parseLong throw
		// NumberFormatException.
		if (info.length == 2) {
			String webViewUniqueIdentifier = info[0];
			String serial = info[1];
			SGWebView webView = TelberoApp.getActivity().controllers.webViewManager.getView(Long.parseLong(webViewUniqueIdentifier));
			if (webView != null) {
				webView.getEventCallHelper().sendDataResponse(serial, statusCode, message, data);
			} else {
				Logger.warn(logTag, "can not prepareSGEventDataResponse"
						+ " => found no SGWebView with webViewUniqueIdentifier: "
						+ webViewUniqueIdentifier);
			}
		}
	}

	@Override
	public void removeView(SGWebView webView) {
		for (List<SGWebView> list : this.viewsByIdentifier.values()) {
			list.remove(webView);
		}
	}
}
