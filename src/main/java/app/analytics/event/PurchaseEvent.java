/*
 * Builds a purchase event whose map carries SKU, product, content type, price, currency and
 * receipt fields; a second constructor accepts the price as display text and parses it first.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.text.StringsKt;

import java.math.BigDecimal;
import java.util.Currency;

public final class PurchaseEvent extends BaseEvent {

    public PurchaseEvent(@NonNull String skuName, @NonNull String productName, @Nullable String contentType, @Nullable BigDecimal price, @NonNull Currency currency, @NonNull String receiptData, @NonNull String receiptSignature) {
        // The product name is stored under PRODUCT_ID, and price and content type may map to null.
        super(Analytics.AnalyticsEvent.EventType.PURCHASE, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.SKU_NAME, skuName), TuplesKt.to(Analytics.EventParameter.PRODUCT_ID, productName), TuplesKt.to(Analytics.EventParameter.CONTENT_TYPE, contentType), TuplesKt.to(Analytics.EventParameter.PRICE, price), TuplesKt.to(Analytics.EventParameter.CURRENCY, currency), TuplesKt.to(Analytics.EventParameter.RECEIPT_DATA, receiptData), TuplesKt.to(Analytics.EventParameter.RECEIPT_SIGNATURE, receiptSignature)));
    }

    // The price text is parsed after the currency symbol is stripped from it.
    public PurchaseEvent(@NonNull String skuName, @NonNull String productName, @Nullable String contentType, @NonNull String price, @NonNull Currency currency, @NonNull String receiptData, @NonNull String receiptSignature) {
        // The match is case-sensitive and toBigDecimalOrNull yields null for unparsable text: with
        // symbol $, "$4.99" becomes 4.99, while "$1,299.00" keeps the comma and gives a null
        // price.
        this(skuName, productName, contentType, StringsKt.toBigDecimalOrNull(StringsKt.replace(price, currency.getSymbol(), "", false)), currency, receiptData, receiptSignature);
    }
}
