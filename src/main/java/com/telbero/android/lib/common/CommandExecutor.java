package com.telbero.android.lib.common;

/**
 * Marker for the classes that carry out the library's commands.
 */
public interface CommandExecutor {
}
