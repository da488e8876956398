package com.telbero.android.lib.controller.exception;

/**
 * Thrown when a layout activity lacks one of the required shell views.
 */
public class MissingLayoutException extends RuntimeException {

    public MissingLayoutException(String message) {
        super(message);
    }
}
