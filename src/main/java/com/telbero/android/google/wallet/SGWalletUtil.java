package com.telbero.android.google.wallet;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the Google Wallet requests.
 */
public final class SGWalletUtil {

    private SGWalletUtil() {
    }

    /**
     * @param json a JSON array of line items
     * @return the line items; empty when the JSON is missing or invalid
     */
    public static List<SGLineItem> getItemList(String json) {
        try {
            List<SGLineItem> items = new Gson().fromJson(json, new TypeToken<List<SGLineItem>>() {
            }.getType());
            return items != null ? items : new ArrayList<SGLineItem>();
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
