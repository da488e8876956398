package com.telbero.android.lib.core.cache;

/**
 * A page of the platform with its base URL and bucket.
 */
public final class CachedPage {

    public final String content;
    public final String baseUrl;
    public final String bucket;
    /**
     * Seconds to keep the page when it is stored.
     */
    public final long maxAge;

    public CachedPage(String content, String baseUrl, String bucket, long maxAge) {
        this.content = content;
        this.baseUrl = baseUrl;
        this.bucket = bucket;
        this.maxAge = maxAge;
    }
}
