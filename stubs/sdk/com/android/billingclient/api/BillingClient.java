// A stand-in for Play Billing (com.android.billingclient.api), which can't be had here. Only the members the app calls.
// It answers unpaid: the subscription products come from its own data file (products.json next to this class, on the
// class path), it holds no purchase, and a purchase flow ends without payment (USER_CANCELED). Only a test's own call
// (recordPurchaseForTest) may record a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;
    }

    /** Purchases recorded by tests only; shared by every client, as Play's account is. */
    private static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());

    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTED;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /** The requested products that the data file lists, in the file's order. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products()) {
            if (params.skus.contains(details.getSku()) && details.getType().equals(params.skuType)) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * No payment can be made here: the flow ends as if the user cancelled it, unless a test has recorded a purchase
     * of this product, which is then handed to the listener as bought.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : recorded()) {
            if (purchase.getSkus().contains(params.skuDetails.getSku())) {
                bought.add(purchase);
            }
        }
        if (bought.isEmpty()) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> history = new ArrayList<>();
        for (Purchase purchase : recorded()) {
            history.add(new PurchaseHistoryRecord(purchase));
        }
        historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), history);
    }

    /** FOR TESTS ONLY: records a purchase of sku, as if paid, so later flows and history queries return it. */
    public static void recordPurchaseForTest(String packageName, String sku, String orderId, String purchaseToken) {
        purchases.add(new Purchase(packageName, sku, orderId, purchaseToken, System.currentTimeMillis()));
    }

    /** FOR TESTS ONLY: forgets the purchases recorded by recordPurchaseForTest. */
    public static void clearPurchasesForTest() {
        purchases.clear();
    }

    private static List<Purchase> recorded() {
        synchronized (purchases) {
            return new ArrayList<>(purchases);
        }
    }

    /** The products of the data file products.json (Play's SkuDetails JSON, one object each). */
    private static List<SkuDetails> products() {
        List<SkuDetails> products = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("products.json")) {
            if (in == null) {
                throw new IllegalStateException("products.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                products.add(new SkuDetails(array.getJSONObject(i).toString()));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("products.json can't be read", e);
        }
        return products;
    }
}
