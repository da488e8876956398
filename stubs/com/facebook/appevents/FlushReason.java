/*
 * Stand-in for the Facebook SDK (com.facebook.appevents.FlushReason).
 */
package com.facebook.appevents;

public enum FlushReason {
    EAGER_FLUSHING_EVENT
}
