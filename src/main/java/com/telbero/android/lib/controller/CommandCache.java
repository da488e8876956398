package com.telbero.android.lib.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * Commands kept in memory across the app, cleared after an app update.
 */
public final class CommandCache {

    public final Map<String, Object> items = new HashMap<>();
}
