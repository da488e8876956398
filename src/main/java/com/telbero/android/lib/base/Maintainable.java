package com.telbero.android.lib.base;

/**
 * A store that can tidy up its own data.
 */
public interface Maintainable {

    /**
     * Removes the data that is no longer needed.
     */
    void runMaintenance();
}
