package app.analytics.event;

import app.analytics.Analytics;

import V6.t_2;

import W6.E_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import o7.m_2;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;

public final class StartTrialEvent extends BaseEvent {

    /**
     * The map order differs from the argument order: skuName comes after TRIAL_PERIOD, and
     * transactionDate goes in first as a Date. trialPeriod and price may be null.
     */
    public StartTrialEvent(@NonNull String skuName, @NonNull Date transactionDate, @NonNull String transactionId, @NonNull String subscriptionPeriod, @NonNull String contentTitle, @NonNull String contentDescription, @Nullable String trialPeriod, @Nullable BigDecimal price, @NonNull Currency currency) {
        super(Analytics.AnalyticsEvent.EventType.START_TRIAL, E_2.f(t_2.a(Analytics.EventParameter.TRANSACTION_DATE, transactionDate), t_2.a(Analytics.EventParameter.TRANSACTION_ID, transactionId), t_2.a(Analytics.EventParameter.SUBS_PERIOD, subscriptionPeriod), t_2.a(Analytics.EventParameter.TITLE, contentTitle), t_2.a(Analytics.EventParameter.DESCRIPTION, contentDescription), t_2.a(Analytics.EventParameter.TRIAL_PERIOD, trialPeriod), t_2.a(Analytics.EventParameter.SKU_NAME, skuName), t_2.a(Analytics.EventParameter.PRICE, price), t_2.a(Analytics.EventParameter.CURRENCY, currency)));
    }

    // The price text is parsed after the currency symbol is stripped from it.
    public StartTrialEvent(@NonNull String skuName, @NonNull Date transactionDate, @NonNull String transactionId, @NonNull String subscriptionPeriod, @NonNull String contentTitle, @NonNull String contentDescription, @Nullable String trialPeriod, @NonNull String price, @NonNull Currency currency) {
        // Currency.getSymbol() uses the default locale, so the text removed depends on it. For EUR
        // in a German locale, "€9.99" becomes "9.99".
        this(skuName, transactionDate, transactionId, subscriptionPeriod, contentTitle, contentDescription, trialPeriod, m_2.i(m_2.x(price, currency.getSymbol(), "", false, 4, null)), currency);
    }
}
