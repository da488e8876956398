/*
 * Stand-in for the Facebook SDK (com.facebook.internal.Validator).
 */
package com.facebook.internal;

public final class Validator {

    public static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
