/*
 * Builds a start-trial event mapping the SKU, transaction date and id, subscription and trial
 * periods, title, description, price and currency to their keys; a second constructor takes price
 * text and parses it before delegating.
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
import java.util.Date;

public final class StartTrialEvent extends BaseEvent {

    public StartTrialEvent(@NonNull String skuName, @NonNull Date transactionDate, @NonNull String transactionId, @NonNull String subscriptionPeriod, @NonNull String contentTitle, @NonNull String contentDescription, @Nullable String trialPeriod, @Nullable BigDecimal price, @NonNull Currency currency) {
        // SKU_NAME is added seventh even though skuName is the first argument, so iteration order
        // follows this list; trialPeriod and price may be null.
        super(Analytics.AnalyticsEvent.EventType.START_TRIAL, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.TRANSACTION_DATE, transactionDate), TuplesKt.to(Analytics.EventParameter.TRANSACTION_ID, transactionId), TuplesKt.to(Analytics.EventParameter.SUBS_PERIOD, subscriptionPeriod), TuplesKt.to(Analytics.EventParameter.TITLE, contentTitle), TuplesKt.to(Analytics.EventParameter.DESCRIPTION, contentDescription), TuplesKt.to(Analytics.EventParameter.TRIAL_PERIOD, trialPeriod), TuplesKt.to(Analytics.EventParameter.SKU_NAME, skuName), TuplesKt.to(Analytics.EventParameter.PRICE, price), TuplesKt.to(Analytics.EventParameter.CURRENCY, currency)));
    }

    // The price text is parsed after the currency symbol is stripped from it.
    public StartTrialEvent(@NonNull String skuName, @NonNull Date transactionDate, @NonNull String transactionId, @NonNull String subscriptionPeriod, @NonNull String contentTitle, @NonNull String contentDescription, @Nullable String trialPeriod, @NonNull String price, @NonNull Currency currency) {
        // Stripping is case-sensitive and unparsable text becomes a null price: with symbol €,
        // "€9.99" gives 9.99, while "€9,99" becomes "9,99" and yields null.
        this(skuName, transactionDate, transactionId, subscriptionPeriod, contentTitle, contentDescription, trialPeriod, StringsKt.toBigDecimalOrNull(StringsKt.replace(price, currency.getSymbol(), "", false)), currency);
    }
}
