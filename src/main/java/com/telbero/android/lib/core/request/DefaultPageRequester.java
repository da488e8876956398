package com.telbero.android.lib.core.request;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.cache.CachedPage;
import com.telbero.android.lib.core.cache.CachedResource;
import com.telbero.android.lib.core.network.http.request.PendingRequest;
import com.telbero.android.lib.core.network.http.request.PendingRequestRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DefaultPageRequester implements PageRequester
{
	private String tag = getClass().getSimpleName();

	// this is used to store http request urls
	private List<String> pendingUrls = Collections.synchronizedList(new ArrayList<String>());

	private PendingRequestRegistry requestRegistry = new PendingRequestRegistry();

	@Override
	public final CachedPage requestPage(String url)
	{
		CachedPage cachedPage = TelberoApp.cache.getPage(url);

		if (cachedPage == null)
		{
			if (!this.pendingUrls.contains(url))
			{
				Logger.debug(this.tag, "Start request for: " + url);
				this.pendingUrls.add(url);
				TelberoApp.serverConnector.loadPage(url);
			}
			else
			{
				Logger.debug(this.tag, "request for " + url + " started already.");
			}
		}
		else
		{
			Logger.info(this.tag, "Page is found in cache: " + url, true);
		}

		return cachedPage;
	}

	@Override
	public final void sendRequest(String ecError, String ecHookPage, String ecHookUrl, String ecView)
	{
		TelberoApp.serverConnector.sendRequest(ecError, ecHookPage, ecHookUrl, ecView);
	}

	@Override
	public final CachedResource fetchUrl(String url, Map<String, String> requestProperty)
	{
		CachedResource cachedResource = null;

		if (!TrackingConfig.fetchDisabled)
		{
			cachedResource = TelberoApp.cache.getResource(url);

			if (cachedResource == null)
			{
				// only one pending request per url
				if (this.requestRegistry.requests.get(url) == null)
				{
					PendingRequest pendingRequest = new PendingRequest(20000, 0, url, requestProperty,
							this.requestRegistry);
					this.requestRegistry.requests.put(url, pendingRequest);
					Logger.debug(this.requestRegistry.tag, "Created new request for url: " + url);
					TelberoApp.network.requestQueue.add(pendingRequest);
				}
			}
		}

		return cachedResource;
	}

	@Override
	public final void cancelAll()
	{
		Iterator<Map.Entry<String, PendingRequest>> iterator = this.requestRegistry.requests.entrySet().iterator();
		while (iterator.hasNext())
		{
			iterator.next().getValue().cancelled = true;
		}
		this.requestRegistry.requests.clear();
	}

	@Override
	public final void onPageResponse(String gateUrl, String pageUrl, String content, String bucket, long maxAge)
	{
		// remove the url from the pending urls
		if (this.pendingUrls.remove(gateUrl))
		{
			Logger.debug(this.tag, "request for " + gateUrl + " responded successfully.");
		}

		// assure that a string is passed
		if (bucket == null)
		{
			bucket = "";
		}

		TelberoApp.cache.putPage(gateUrl, new CachedPage(content, pageUrl, bucket, maxAge));
	}
}
