/*
 * Stand-in for Google Play services' com.google.android.gms.vision.barcode.Barcode (obfuscated fields b = format,
 * d = raw value).
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public int b;
    public String d;
}
