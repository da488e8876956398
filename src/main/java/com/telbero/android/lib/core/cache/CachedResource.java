package com.telbero.android.lib.core.cache;

import java.util.Map;

/**
 * A fetched resource, with what a web resource response needs.
 */
public final class CachedResource {

    public final String mimeType;
    public final String encoding;
    public final int statusCode;
    public final String reasonPhrase;
    public final Map<String, String> responseHeaders;
    public final byte[] data;
    /**
     * Expiry time in milliseconds; a value below the current time is a lifetime.
     */
    public final long expires;

    public CachedResource(String mimeType, String encoding, int statusCode, String reasonPhrase,
            Map<String, String> responseHeaders, byte[] data, long expires) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
        this.data = data;
        this.expires = expires;
    }

    public CachedResource(byte[] data, long expires) {
        this(null, null, 200, "OK", null, data, expires);
    }
}
