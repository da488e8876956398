package com.telbero.android.lib.core.cache;

/**
 * The cached boot app: its identifier and its commands as JSON.
 */
public final class CacheListener {

    public final String identifier;
    public final String content;

    public CacheListener(String identifier, String content) {
        this.identifier = identifier;
        this.content = content;
    }
}
