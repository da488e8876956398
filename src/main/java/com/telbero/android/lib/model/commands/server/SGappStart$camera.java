package com.telbero.android.lib.model.commands.server;

/**
 * Camera part of the appStart parameters.
 */
class SGappStart$camera {
    final boolean light;
    final int resolutionX;
    final int resolutionY;
    final String type;
    final boolean video;

    SGappStart$camera(boolean light, int resolutionX, int resolutionY, String type, boolean video) {
        this.light = light;
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
        this.type = type;
        this.video = video;
    }
}
