package com.telbero.android.lib.controller.resources;

/**
 * Gives the resource monitors their ids.
 */
public final class EntryIdGenerator {

    private static long lastId;

    private EntryIdGenerator() {
    }

    public static synchronized long nextId() {
        return ++lastId;
    }
}
