/*
 * Builds a product from a loosely typed parameter map so trackers can read typed fields such as
 * prices, quantity and currency.
 */
package com.telbero.android.lib.controller.tracking.model;

import java.util.Map;

/**
 * A model class to encapsulate a product for usage in different Trackers.
 */
public final class ProductItem {
    public String type;
    public String name;
    public String id;
    public Double priceNet;
    public Double priceGross;
    public Double quantity;
    private String brand;
    private String couponCode;
    private String categoryId;
    private String categoryName;
    public String currency;

    /**
     * Each field is read by a fixed key and cast. A missing key leaves that field null. A value of
     * another type throws ClassCastException, for example an Integer 2 under quantity. A null map
     * throws NullPointerException.
     */
    public ProductItem(final Map<String, Object> eventParams) {
        type = (String) eventParams.get("type");
        name = (String) eventParams.get("name");
        id = (String) eventParams.get("id");
        priceNet = (Double) eventParams.get("priceNet");
        priceGross = (Double) eventParams.get("priceGross");
        quantity = (Double) eventParams.get("quantity");
        categoryId = (String) eventParams.get("categoryId");
        categoryName = (String) eventParams.get("categoryName");
        currency = (String) eventParams.get("currency");
        brand = (String) eventParams.get("brand");
        couponCode = (String) eventParams.get("couponCode");
    }

}
