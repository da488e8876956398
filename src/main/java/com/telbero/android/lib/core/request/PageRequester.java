package com.telbero.android.lib.core.request;

import com.telbero.android.lib.core.cache.CachedPage;
import com.telbero.android.lib.core.cache.CachedResource;

import java.util.Map;

public interface PageRequester
{
	CachedPage requestPage(String url);

	void sendRequest(String ecError, String ecHookPage, String ecHookUrl, String ecView);

	public CachedResource fetchUrl(String url, Map<String, String> requestProperties);

	void cancelAll();

	/**
	 * Handles Server Response for Page Requests
	 * 
	 * @param gateUrl
	 *            telbero url
	 * @param pageUrl
	 *            webview url
	 * @param content
	 * @param bucket
	 * @param maxAge
	 */
	public void onPageResponse(String gateUrl, String pageUrl, String content, String bucket, long maxAge);
}
