/*
 * Stand-in for the AppsFlyer SDK (obfuscated com.appsflyer.p = AppsFlyerProperties): the property map.
 */
package com.appsflyer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class p {

    private static final p instance = new p();

    /** the properties */
    public final Map<String, String> a = Collections.synchronizedMap(new HashMap<String, String>());

    /** whether the saved properties were loaded */
    public boolean e;

    /** getInstance */
    public static p a() {
        return instance;
    }

    /** getString */
    public String a(String key) {
        return a.get(key);
    }
}
