package com.telbero.android.lib.controller.push;

/**
 * Maps a {@link com.telbero.android.lib.controller.push.data.PushHandler} type (1-based) to its case.
 */
public final class PushTypeMap {
    public static final int[] typeCases = {1, 2};
}
