/*
 * Stand-in for the Facebook SDK (obfuscated com.facebook.q = FacebookCallback).
 */
package com.facebook;

public interface q {

    /** onSuccess */
    void a(Object result);

    /** onCancel */
    void a();

    /** onError */
    void a(FacebookException error);
}
