/*
 * Static helpers for the tracking code. They convert item maps to ProductItem lists, pick trackers
 * by a name filter, merge parameter maps into a Bundle or into another map, and join path parts.
 * Both merge helpers keep the existing value when a key collides and only log the collision.
 */
package com.telbero.android.lib.controller.c;

import android.os.Bundle;

import com.telbero.android.lib.controller.tracking.model.ProductItem;
import com.telbero.android.lib.controller.tracking.tracker.BaseTracker;
import com.telbero.android.lib.controller.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TrackingUtils {

    public static List<ProductItem> toEventList(List<Map<String, Object>> items) {
        List<ProductItem> result = new ArrayList<>();

        // Order is kept and an empty input gives an empty list; items itself must not be null.
        for (Map<String, Object> item : items) {
            result.add(new ProductItem(item));
        }

        return result;
    }

    /**
     * Filters trackers given by name by their map
     *
     * @param trackers map with all trackers
     * @param filters  map with a blacklist flag and a list of tracker names
     * @return filtered list of trackers
     */
    @SuppressWarnings("unchecked")
    public static List<BaseTracker> filterTrackers(Map<String, BaseTracker> trackers, Map<String, Object> filters) {

        List<BaseTracker> result = new ArrayList<>();

        // Example: with trackers fb and ga, blacklist false and trackers [fb] give [fb], while
        // blacklist true gives [ga]. Result order follows the map's iteration order. When filters
        // is given, its blacklist entry is unboxed and its trackers entry is dereferenced, so both
        // must be present.
        if (filters != null) {
            Boolean blacklist = (Boolean) filters.get("blacklist");
            List<String> trackerNames = (List<String>) filters.get("trackers");

            if (blacklist) {
                for (Map.Entry<String, BaseTracker> tracker : trackers.entrySet()) {
                    if (!trackerNames.contains(tracker.getKey())) {
                        result.add(tracker.getValue());
                    }
                }
            } else {
                for (Map.Entry<String, BaseTracker> tracker : trackers.entrySet()) {
                    if (trackerNames.contains(tracker.getKey())) {
                        result.add(tracker.getValue());
                    }
                }
            }
        } else {
            for (Map.Entry<String, BaseTracker> tracker : trackers.entrySet()) {
                result.add(tracker.getValue());
            }
        }

        return result;
    }

    public static Bundle mergeIntoBundle(Bundle bundle, Map<String, Object> params) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (params != null) {
            for (Map.Entry<String, Object> item : params.entrySet()) {
                // Keys already in the bundle win; a colliding param is logged and dropped.
                if (!bundle.containsKey(item.getKey())) {
                    // Integer is tested before Number so ints stay ints. Other Numbers such as
                    // Long or Double become doubles, and values of any other type, null included,
                    // are skipped silently. Example: {qty: 2, price: 9.5, id: "A"} puts int 2,
                    // double 9.5 and string "A".
                    if (item.getValue() instanceof Integer) {
                        bundle.putInt(item.getKey(), (int)item.getValue());
                    }
                    else if (item.getValue() instanceof String) {
                        bundle.putString(item.getKey(), (String)item.getValue());
                    }
                    else if (item.getValue() instanceof Number) {
                        bundle.putDouble(item.getKey(), ((Number)item.getValue()).doubleValue());
                    }
                }
                else {
                    Logger.error("SGTrackingUtil", "key: " + item.getKey() + " is already in bundle with value: " + item.getValue(), true);
                }
            }
        }
        return bundle;
    }

    public static String joinPath(String first, String second) {
        // Examples: (a, b) gives a/b, (a, null) gives a, and (null, null) gives the empty string.
        // No slashes are trimmed, so (a/, b) gives a//b.
        if (first != null  && second != null) {
            return first + "/" + second;
        }
        else if (first != null  && second == null) {
            return first;
        }
        else if (first == null  && second != null) {
            return second;
        }
        else {
            return "";
        }
    }

    public static Map<String, Object> mergeMaps(Map<String, Object> params1, Map<String, Object> params2) {

        // params1 is changed in place and returned, so it must be non-null and mutable; on a
        // shared key its existing value wins and the params2 value is only logged.
        if (params2 != null) {
            for (Map.Entry<String, Object> item : params2.entrySet()) {

                if (!params1.containsKey(item.getKey())) {
                    params1.put(item.getKey(), item.getValue());
                }
                else {
                    Logger.error("SGTrackingUtil", "key: " + item.getKey() + " is already in bundle with value: " + item.getValue(), true);
                }
            }
        }
        return params1;
    }
}
