package com.telbero.android.lib.common;

/**
 * How the background menu drawer is presented.
 */
public enum PresentationType {
    backgroundLeft, foregroundLeft, pushInFromLeft, backgroundRight, foregroundRight, pushInFromRight
}
