package com.telbero.android.lib.core.cache;

/**
 * A client variable: a named value in a namespace.
 */
public final class CacheEntry {

    public String value;
    public String namespace;
    public String name;

    public CacheEntry() {
    }

    public CacheEntry(String value, String namespace, String name) {
        this.value = value;
        this.namespace = namespace;
        this.name = name;
    }
}
