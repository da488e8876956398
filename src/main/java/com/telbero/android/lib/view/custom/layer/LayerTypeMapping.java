package com.telbero.android.lib.view.custom.layer;

/**
 * Maps a notification layer type (1-5, see AnimationType) to its switch case.
 */
final class LayerTypeMapping {

    static final int[] cases = {1, 2, 3, 4, 5};
}
