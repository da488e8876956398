package com.telbero.android.lib.core.network.http.request;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.cache.CachedResource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches one resource over HTTP and stores it in the cache.
 */
public final class PendingRequest implements Runnable
{
	/** Set when the fetch is no longer wanted; its result is then dropped. */
	public volatile boolean cancelled = false;

	private final int timeout;
	private final int retries;
	private final String url;
	private final Map<String, String> headers;
	private final PendingRequestRegistry registry;

	public PendingRequest(int timeout, int retries, String url, Map<String, String> headers, PendingRequestRegistry registry)
	{
		this.timeout = timeout;
		this.retries = retries;
		this.url = url;
		this.headers = headers;
		this.registry = registry;
	}

	@Override
	public void run()
	{
		try
		{
			OkHttpClient client = TelberoApp.httpClient.newBuilder().connectTimeout(this.timeout, TimeUnit.MILLISECONDS)
					.readTimeout(this.timeout, TimeUnit.MILLISECONDS).build();
			Request.Builder request = new Request.Builder().url(this.url);
			if (this.headers != null)
			{
				for (Map.Entry<String, String> header : this.headers.entrySet())
				{
					request.header(header.getKey(), header.getValue());
				}
			}
			for (int attempt = 0; attempt <= this.retries && !this.cancelled; attempt++)
			{
				try (Response response = client.newCall(request.build()).execute())
				{
					if (!response.isSuccessful())
					{
						Logger.warn(this.registry.tag, "Fetch of " + this.url + " answered " + response.code());
						return;
					}
					byte[] data = response.body().bytes();
					int maxAge = response.cacheControl().maxAgeSeconds();
					MediaType type = response.body().contentType();
					Map<String, String> responseHeaders = new HashMap<String, String>();
					for (String name : response.headers().names())
					{
						responseHeaders.put(name, response.header(name));
					}
					if (!this.cancelled)
					{
						TelberoApp.cache.putResource(this.url, new CachedResource(
								type != null ? type.type() + "/" + type.subtype() : "application/octet-stream",
								type != null && type.charset() != null ? type.charset().name() : null, response.code(),
								response.message(), responseHeaders, data,
								maxAge > 0 ? System.currentTimeMillis() + maxAge * 1000L : 0));
					}
					return;
				}
				catch (IOException e)
				{
					Logger.warn(this.registry.tag, "Fetch of " + this.url + " failed: " + e);
				}
			}
		}
		finally
		{
			this.registry.requests.remove(this.url, this);
		}
	}
}
