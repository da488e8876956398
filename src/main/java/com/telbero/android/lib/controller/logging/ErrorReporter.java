package com.telbero.android.lib.controller.logging;

import com.logging.remote.RemoteLog;

/**
 * Reports errors to the log and to the remote log.
 */
public final class ErrorReporter {

    /**
     * Reports an error.
     *
     * @param tag     log tag of the reporter
     * @param message what went wrong
     * @param error   the cause, or null
     * @param details further details, or null
     */
    public static void report(String tag, String message, Throwable error, Object details) {
        String text = details != null ? message + " " + details : message;
        Logger.error(tag, error != null ? text + ": " + error : text);
        RemoteLog.log(tag + ": " + text);
    }
}
