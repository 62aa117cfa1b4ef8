// Stand-in for the 101XP platform SDK's store purchase (the SDK can't be had here).
package com.platform101xp.sdk;

public class Platform101XPPurchase {

    private final String productId;

    public Platform101XPPurchase(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
