package com.telbero.android.lib.io;

import com.telbero.android.app.SGAbstractApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads and writes the files of the cache, named relative to the app's cache directory.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * @param fileName file name in the cache directory
     * @return the content, or null if the file cannot be read
     */
    public static byte[] readBytes(String fileName) {
        try {
            return Files.readAllBytes(new File(SGAbstractApplication.getContext().getCacheDir(), fileName).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @param fileName file name in the cache directory
     * @param data     the content
     * @return whether the file was written
     */
    public static boolean writeBytes(String fileName, byte[] data) {
        try {
            Files.write(new File(SGAbstractApplication.getContext().getCacheDir(), fileName).toPath(), data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
