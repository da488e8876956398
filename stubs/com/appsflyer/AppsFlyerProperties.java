/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerProperties): the property map.
 */
package com.appsflyer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerProperties {

    private static final AppsFlyerProperties instance = new AppsFlyerProperties();

    private final Map<String, String> properties = Collections.synchronizedMap(new HashMap<String, String>());

    /** whether the saved properties were loaded */
    public boolean propertiesLoaded;

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public void set(String key, String value) {
        properties.put(key, value);
    }

    public String getString(String key) {
        return properties.get(key);
    }
}
