package com.telbero.android.lib.model.commands.server;

import java.util.List;

/**
 * Device part of the appStart parameters.
 */
class SGappStart$device {
    final String model;
    final SGappStart$screen screen;
    final SGappStart$os os;
    final String type;
    final String carrier;
    final String language;
    final List<SGappStart$camera> cameras;
    final String advertisingId;

    SGappStart$device(String model, SGappStart$screen screen, SGappStart$os os, String type,
            String carrier, String language, List<SGappStart$camera> cameras, String advertisingId) {
        this.model = model;
        this.screen = screen;
        this.os = os;
        this.type = type;
        this.carrier = carrier;
        this.language = language;
        this.cameras = cameras;
        this.advertisingId = advertisingId;
    }
}
