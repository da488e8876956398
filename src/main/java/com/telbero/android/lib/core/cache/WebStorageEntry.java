package com.telbero.android.lib.core.cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web storage entry of a page: stored with its lifetime, read back with the serial of the request and its age.
 */
public final class WebStorageEntry {

    public String value;
    public String serial;
    public String age;
    /**
     * Lifetime in seconds, 0 for no expiry.
     */
    public long ttl;

    public WebStorageEntry(String value, long ttl) {
        this.value = value;
        this.ttl = ttl;
    }

    public WebStorageEntry(String value, String serial, String age) {
        this.value = value;
        this.serial = serial;
        this.age = age;
    }

    /**
     * @return the data of the webStorageResponse event
     */
    public JSONArray toJson() {
        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        try {
            obj.put("serial", serial);
            obj.put("value", value);
            obj.put("age", age);
            arr.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr;
    }
}
