/*
 * Stand-in for Google Play services' com.google.android.gms.common.images.Size (obfuscated fields a = width,
 * b = height).
 */
package com.google.android.gms.common.images;

public final class Size {

    public final int a;
    public final int b;

    public Size(int width, int height) {
        a = width;
        b = height;
    }
}
