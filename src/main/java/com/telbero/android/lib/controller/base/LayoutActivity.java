package com.telbero.android.lib.controller.base;

/**
 * Marks a shell activity that holds the main layout (main content, navigation bar, menu bar).
 */
public interface LayoutActivity {
}
