// Stand-in for the 101XP platform SDK's store product (the SDK can't be had here).
package com.platform101xp.sdk;

public class Platform101XPProduct {

    private final String productId;
    private final double priceValue;
    private final String currencyCode;
    private final String title;
    private final String description;

    public Platform101XPProduct(String productId, double priceValue, String currencyCode, String title, String description) {
        this.productId = productId;
        this.priceValue = priceValue;
        this.currencyCode = currencyCode;
        this.title = title;
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }

    public double getPriceValue() {
        return priceValue;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
