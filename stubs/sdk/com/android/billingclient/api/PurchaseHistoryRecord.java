// A stand-in for Play Billing (com.android.billingclient.api), which can't be had here. Only the members the app calls.
package com.android.billingclient.api;

import java.util.ArrayList;

/** The latest purchase of one product, as the purchase history lists it. */
public class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public ArrayList<String> getSkus() {
        return purchase.getSkus();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public long getPurchaseTime() {
        return purchase.getPurchaseTime();
    }
}
