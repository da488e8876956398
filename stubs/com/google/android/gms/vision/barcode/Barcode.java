/*
 * Stand-in for Google Play services' com.google.android.gms.vision.barcode.Barcode.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public int format;
    public String rawValue;
}
