package com.telbero.android.lib.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers.
 */
public final class JsonUtil {

    /**
     * @return a copy of the params (empty if null) with the "cached" flag of the page
     */
    public static JSONObject merge(JSONObject params, boolean cached) {
        JSONObject result = new JSONObject();
        try {
            if (params != null) {
                result = new JSONObject(params.toString());
            }
            result.put("cached", cached);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
