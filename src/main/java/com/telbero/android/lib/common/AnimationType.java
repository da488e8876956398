package com.telbero.android.lib.common;

/**
 * The animations of a notification layer.
 */
public final class AnimationType {

    public static final int CENTERED_FADE = 1;
    public static final int LEFT_TO_RIGHT = 2;
    public static final int TOP_TO_BOTTOM = 3;
    public static final int PUSH_BOTTOM = 4;
    public static final int PUSH_TOP = 5;

    private AnimationType() {
    }
}
