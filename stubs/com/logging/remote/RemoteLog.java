/*
 * Stand-in for the remote logging service: it keeps the lines it would send, in memory, and writes them to the
 * Android log.
 */
package com.logging.remote;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class RemoteLog {

    /**
     * The lines logged so far.
     */
    public static final List<String> lines = new ArrayList<String>();

    public static synchronized void log(String line) {
        lines.add(line);
        Log.i("RemoteLog", line);
    }
}
