package com.telbero.android.lib.common;

/**
 * Area in which the background menu can be opened by a gesture.
 */
public enum GestureArea {
    screenEdge
}
