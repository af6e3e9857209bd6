// A stand-in for Play Billing (com.android.billingclient.api), which can't be had here. Only the members the app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/** A completed purchase. The stand-in holds one only when a test records it (BillingClient.recordPurchaseForTest). */
public class Purchase {
    private final String packageName;
    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;

    Purchase(String packageName, String sku, String orderId, String purchaseToken, long purchaseTime) {
        this.packageName = packageName;
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
