package com.telbero.android.lib.controller.util;

import com.telbero.android.lib.controller.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads streams.
 */
public final class StreamReader {

    /**
     * Reads the stream as UTF-8 and closes it.
     *
     * @return the text, null if it can not be read
     */
    public static String readString(InputStream in) {
        try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.warn("StreamReader", "Cannot read stream: " + e.getMessage());
            return null;
        }
    }
}
