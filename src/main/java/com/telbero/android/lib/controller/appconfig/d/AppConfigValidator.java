package com.telbero.android.lib.controller.appconfig.d;

/**
 * Compares configuration values.
 */
public final class AppConfigValidator {

    private AppConfigValidator() {
    }

    /**
     * @return whether both values are set and equal
     */
    public static boolean matches(String expected, String actual) {
        return expected != null && expected.equals(actual);
    }
}
