package com.telbero.android.lib.model.commands.server;

/**
 * Screen part of the appStart parameters.
 */
class SGappStart$screen {
    final int width;
    final int height;
    final float scale;

    SGappStart$screen(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
