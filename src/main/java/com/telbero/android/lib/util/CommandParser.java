package com.telbero.android.lib.util;

/**
 * Tells platform page sources ("sgapi:&lt;page&gt;") from urls.
 */
public final class CommandParser {

    private static final String PREFIX = "sgapi:";

    /**
     * @return true if the source is a platform page, loaded through the page loader
     */
    public static boolean isCommand(String src) {
        return src != null && src.startsWith(PREFIX);
    }

    /**
     * @return the page identifier of a platform page source
     */
    public static String extractCommand(String src) {
        return src.substring(PREFIX.length());
    }

    /**
     * @return the page identifier for a platform page source, other sources unchanged
     */
    public static String normalizeUrl(String src) {
        return isCommand(src) ? extractCommand(src) : src;
    }
}
