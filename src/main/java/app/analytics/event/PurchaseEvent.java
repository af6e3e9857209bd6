package app.analytics.event;

import app.analytics.Analytics;

import V6.t_2;

import W6.E_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import o7.m_2;

import java.math.BigDecimal;
import java.util.Currency;

public final class PurchaseEvent extends BaseEvent {

    public PurchaseEvent(@NonNull String skuName, @NonNull String productName, @Nullable String contentType, @Nullable BigDecimal price, @NonNull Currency currency, @NonNull String receiptData, @NonNull String receiptSignature) {
        // productName is stored under PRODUCT_ID, not a name key. contentType and price may be
        // null.
        super(Analytics.AnalyticsEvent.EventType.PURCHASE, E_2.f(t_2.a(Analytics.EventParameter.SKU_NAME, skuName), t_2.a(Analytics.EventParameter.PRODUCT_ID, productName), t_2.a(Analytics.EventParameter.CONTENT_TYPE, contentType), t_2.a(Analytics.EventParameter.PRICE, price), t_2.a(Analytics.EventParameter.CURRENCY, currency), t_2.a(Analytics.EventParameter.RECEIPT_DATA, receiptData), t_2.a(Analytics.EventParameter.RECEIPT_SIGNATURE, receiptSignature)));
    }

    // The price text is parsed after the currency symbol is stripped from it.
    public PurchaseEvent(@NonNull String skuName, @NonNull String productName, @Nullable String contentType, @NonNull String price, @NonNull Currency currency, @NonNull String receiptData, @NonNull String receiptSignature) {
        // Currency.getSymbol() uses the default locale, so the text removed depends on it. For USD
        // in a US locale, "$4.99" becomes "4.99".
        this(skuName, productName, contentType, m_2.i(m_2.x(price, currency.getSymbol(), "", false, 4, null)), currency, receiptData, receiptSignature);
    }
}
