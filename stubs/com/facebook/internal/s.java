/*
 * Stand-in for the Facebook SDK (obfuscated com.facebook.internal.s = CallbackManagerImpl.RequestCodeOffset).
 */
package com.facebook.internal;

public enum s {
    Login;

    /** toRequestCode: the default callback request code offset 0xface plus this offset */
    public int a() {
        return 0xface + ordinal();
    }
}
