/*
 * Names the JSON fields of an openDeepLink event and the scheme suffix that marks a silent deep
 * link.
 */
package com.telbero.android.lib.controller.deeplink;

public final class DeepLinkKeys
{
    public static String silentKey = "silent";
    public static String linkKey = "link";
    public static String wasOpenedFromSearchIndexKey = "wasOpenedFromSearchIndex";
    public static String linkSerialKey = "linkSerial";
}
