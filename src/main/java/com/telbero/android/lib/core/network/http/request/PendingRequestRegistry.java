package com.telbero.android.lib.core.network.http.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The resource fetches under way, by url.
 */
public final class PendingRequestRegistry
{
	public final String tag = getClass().getSimpleName();

	public final Map<String, PendingRequest> requests = new ConcurrentHashMap<String, PendingRequest>();
}
