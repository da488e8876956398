/*
 * Stand-in for the Facebook SDK (com.facebook.appevents.AppEventQueue): sends nothing, it counts the events each
 * flush would have sent.
 */
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppEventQueue {

    /** the number of logged events at each flush */
    public static final List<Integer> flushes = Collections.synchronizedList(new ArrayList<Integer>());

    public static void flush(FlushReason reason) {
        flushes.add(AppEventsLogger.loggedEvents.size());
    }
}
