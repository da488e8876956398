package com.telbero.android.lib.model.commands.server;

/**
 * Operating system part of the appStart parameters.
 */
class SGappStart$os {
    final String name;
    final String version;
    final String level;

    SGappStart$os(String name, String version, String level) {
        this.name = name;
        this.version = version;
        this.level = level;
    }
}
