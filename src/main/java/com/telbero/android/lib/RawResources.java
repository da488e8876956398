/*
 * Groups three fixed integer constants under names that other code can reference.
 */
package com.telbero.android.lib;

public final class RawResources {
    public static final int defaultsplashscreen = 0x7f060001;
    public static final int keystore = 0x7f060002;
    public static final int telbero_bks_neu = 0x7f060003;

}
