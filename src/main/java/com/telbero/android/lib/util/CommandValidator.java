package com.telbero.android.lib.util;

/**
 * Checks command parameters.
 */
public final class CommandValidator {

    private CommandValidator() {
    }

    /**
     * @return true if the value is not null and not blank
     */
    public static boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }
}
