/*
 * Forwards app analytics events to the Facebook SDK. The Builder reads the app id from resources,
 * lets a configuration block adjust the builder, constructs the provider, and calls initialize,
 * which starts the SDK and creates the AppEventsLogger that trackEvent logs through. trackEvent
 * switches on the event type: trial, checkout and purchase events pick typed values out of the
 * parameter map, while unlisted events copy simple values. Every key is translated by the
 * converters passed to BaseProvider and read back through its getters.
 */
package app.facebook;

import android.app.Application;
import android.os.Bundle;

import app.analytics.Analytics;
import app.analytics.BaseProvider;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import logging.Logger2;

import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Map;

public final class FacebookProvider extends BaseProvider {

    /**
     * Passed to the SDK on activation and when creating the logger; set only through the
     * constructor.
     */
    private final String applicationId;

    /**
     * Provider for Facebook SDK.
     *
     * @param parameterKeyConverter see [Analytics.ParameterKeyConverter]
     * @param eventKeyConverter     see [Analytics.EventKeyConverter]
     * @param applicationId         application id  (located in application context)
     */
    public FacebookProvider(Analytics.ParameterKeyConverter parameterKeyConverter, Analytics.EventKeyConverter eventKeyConverter, String applicationId) {
        super(parameterKeyConverter, eventKeyConverter);
        this.applicationId = applicationId;
    }

    /**
     * Null until initialize runs; every branch of trackEvent that logs through it throws
     * NullPointerException before then.
     */
    private AppEventsLogger logger;

    @Override
    public void setEnabled(boolean isEnabled) {
        // Enabling passes the "LDU" data processing option with both numeric arguments set to 0;
        // disabling replaces the options with an empty array.
        if (isEnabled) {
            FacebookSdk.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
        } else {
            FacebookSdk.setDataProcessingOptions(new String[0]);
        }
    }

    @Override
    public void trackEvent(Analytics.AnalyticsEvent.EventType event, Map map) {
        // The raw map is treated as keyed by EventParameter without a check; a key of another type
        // fails in the converter cast when entries are iterated.
        Map<Analytics.EventParameter, Object> parameters = map;
        // A null event makes this switch throw NullPointerException.
        switch (event) {
            case START_TRIAL: {
                // Each value below is used only if it has the expected type; anything else counts
                // as absent, for example a PRICE given as a Double leaves price null.
                Object transactionDate = parameters.get(Analytics.EventParameter.TRANSACTION_DATE);
                Date dateOfTransaction = null;
                if (transactionDate instanceof Date) {
                    dateOfTransaction = (Date) transactionDate;
                }
                Object sku = parameters.get(Analytics.EventParameter.SKU_NAME);
                String sku_name = null;
                if (sku instanceof String) {
                    sku_name = (String) sku;
                }
                Object currency = parameters.get(Analytics.EventParameter.CURRENCY);
                Currency iapCurrency = null;
                if (currency instanceof Currency) {
                    iapCurrency = (Currency) currency;
                }
                Object transactionId = parameters.get(Analytics.EventParameter.TRANSACTION_ID);
                String transaction_id = null;
                if (transactionId instanceof String) {
                    transaction_id = (String) transactionId;
                }
                Object subs = parameters.get(Analytics.EventParameter.SUBS_PERIOD);
                String fb_iap_subs_period = null;
                if (subs instanceof String) {
                    fb_iap_subs_period = (String) subs;
                }
                Object t = parameters.get(Analytics.EventParameter.TITLE);
                String fb_iap_product_title = null;
                if (t instanceof String) {
                    fb_iap_product_title = (String) t;
                }
                Object d = parameters.get(Analytics.EventParameter.DESCRIPTION);
                String fb_description = null;
                if (d instanceof String) {
                    fb_description = (String) d;
                }
                Object trial = parameters.get(Analytics.EventParameter.TRIAL_PERIOD);
                String free_trial = null;
                if (trial instanceof String) {
                    free_trial = (String) trial;
                }
                Object p = parameters.get(Analytics.EventParameter.PRICE);
                BigDecimal price = null;
                if (p instanceof BigDecimal) {
                    price = (BigDecimal) p;
                }

                // Only the values found above are added, so a missing parameter leaves its key out
                // of the Bundle instead of storing null.
                Bundle startTrialParams = new Bundle();
                if (price != null) {
                    startTrialParams.putString((String) getParameterKeyConverter().map(Analytics.EventParameter.PRICE), price.toString());
                }
                if (dateOfTransaction != null) {
                    // The ZZZ pattern letter writes the zone as a numeric offset such as +0100,
                    // using the device's default time zone and locale; a new formatter is made per
                    // event rather than shared.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
                    startTrialParams.putString((String) getParameterKeyConverter().map(Analytics.EventParameter.TRANSACTION_DATE), sdf.format(dateOfTransaction));
                }
                if (sku_name != null) {
                    startTrialParams.putString((String) getParameterKeyConverter().map(Analytics.EventParameter.SKU_NAME), sku_name);
                }
                if (iapCurrency != null) {
                    startTrialParams.putString((String) getParameterKeyConverter().map(Analytics.EventParameter.CURRENCY), iapCurrency.getCurrencyCode());
                }
                if (transaction_id != null) {
                    startTrialParams.putString((String) getParameterKeyConverter().map(Analytics.EventParameter.TRANSACTION_ID), transaction_id);
                }
                if (fb_iap_subs_period != null) {
                    startTrialParams.putString((String) getParameterKeyConverter().map(Analytics.EventParameter.SUBS_PERIOD), fb_iap_subs_period);
                }
                if (fb_iap_product_title != null) {
                    startTrialParams.putString((String) getParameterKeyConverter().map(Analytics.EventParameter.TITLE), fb_iap_product_title);
                }
                if (fb_description != null) {
                    startTrialParams.putString((String) getParameterKeyConverter().map(Analytics.EventParameter.DESCRIPTION), fb_description);
                }
                // This key is a literal rather than going through the converter, so it is sent
                // unchanged whichever converter is installed.
                startTrialParams.putString("fb_iap_product_type", "subs");
                // A trial counts only when the period is non-null and non-empty; for example, ""
                // gives false, so TRIAL_PERIOD is omitted and both flags below are 0.
                boolean fb_iap_has_free_trial = !"".equals(free_trial) && free_trial != null;
                if (fb_iap_has_free_trial && free_trial != null) {
                    startTrialParams.putString((String) getParameterKeyConverter().map(Analytics.EventParameter.TRIAL_PERIOD), free_trial);
                }

                startTrialParams.putInt((String) getParameterKeyConverter().map(Analytics.EventParameter.HAS_FREE_TRIAL), fb_iap_has_free_trial ? 1 : 0);

                // IS_START_TRIAL is given the same value as HAS_FREE_TRIAL, not a separate input.
                startTrialParams.putInt((String) getParameterKeyConverter().map(Analytics.EventParameter.IS_START_TRIAL), fb_iap_has_free_trial ? 1 : 0);

                // With the default converter, the event name is "StartTrial"; the value to sum is
                // the price, or 0.0 when no BigDecimal price was given.
                logger.logEvent((String) getEventKeyConverter().map(event), price != null ? price.doubleValue() : 0.0, startTrialParams);
                break;
            }
            case INITIATE_PURCHASE: {
                Object početnaCena = parameters.get(Analytics.EventParameter.PRICE);
                BigDecimal price = null;
                if (početnaCena instanceof BigDecimal) {
                    price = (BigDecimal) početnaCena;
                }
                Object transactionCurrency = parameters.get(Analytics.EventParameter.CURRENCY);
                Currency iapCurrency = null;
                if (transactionCurrency instanceof Currency) {
                    iapCurrency = (Currency) transactionCurrency;
                }

                // Without both a BigDecimal price and a Currency, the event is dropped with no log
                // line, unlike PURCHASE below.
                if (price != null && iapCurrency != null) {
                    Bundle param = new Bundle();
                    // Every non-null value is copied as its toString, so the price also appears as
                    // a string key and a Currency becomes its currency code; two parameters mapped
                    // to one key leave only the one copied later.
                    for (Map.Entry<Analytics.EventParameter, Object> e : parameters.entrySet()) {
                        final Object value = e.getValue();
                        final String str = value == null ? null : value.toString();
                        if (str != null) {
                            param.putString((String) getParameterKeyConverter().map(e.getKey()), str);
                        }
                    }
                    logger.logEvent((String) getEventKeyConverter().map(event), price.doubleValue(), param);
                }
                break;
            }
            case PURCHASE: {
                Object purchasePrice = parameters.get(Analytics.EventParameter.PRICE);
                BigDecimal price2 = null;
                if (purchasePrice instanceof BigDecimal) {
                    price2 = (BigDecimal) purchasePrice;
                }
                Object purchaseCurrency = parameters.get(Analytics.EventParameter.CURRENCY);
                Currency iapCurrency2 = null;
                if (purchaseCurrency instanceof Currency) {
                    iapCurrency2 = (Currency) purchaseCurrency;
                }

                if (price2 != null && iapCurrency2 != null) {
                    Bundle param = new Bundle();
                    for (Map.Entry<Analytics.EventParameter, Object> e : parameters.entrySet()) {
                        final Object value = e.getValue();
                        final String str = value == null ? null : value.toString();
                        if (str != null) {
                            param.putString((String) getParameterKeyConverter().map(e.getKey()), str);
                        }
                    }
                    // Price and currency are passed as typed objects to logPurchase; the Bundle
                    // carries the full parameter set as strings.
                    logger.logPurchase(price2, iapCurrency2, param);
                } else {
                    // Each missing parameter is logged separately, so an event lacking both
                    // produces two lines.
                    if (price2 == null) {
                        Logger2.i("Analytic: FacebookProvider -> report event -> event " + Analytics.AnalyticsEvent.EventType.PURCHASE + " doesn't contain parameter " + Analytics.EventParameter.PRICE);
                    }
                    if (iapCurrency2 == null) {
                        Logger2.i("Analytic: FacebookProvider -> report event -> event " + Analytics.AnalyticsEvent.EventType.PURCHASE + " doesn't contain parameter " + Analytics.EventParameter.CURRENCY);
                    }

                }

                break;
            }
            // LOGOUT and UPDATE_USER are accepted and ignored by this provider.
            case LOGOUT:
                break;
            case UPDATE_USER:
                break;
            case LOGIN:
                // Logged with no parameters; with the default converter the name is
                // "fb_mobile_achievement_unlocked".
                logger.logEvent((String) getEventKeyConverter().map(event));
                break;
            case OPENED_FROM_PUSH_NOTIFICATION:
                // The payload must be a Bundle to be forwarded; the intent action may be null and
                // is still passed through.
                final Object payload = parameters.get(Analytics.EventParameter.PAYLOAD);
                final Bundle analyticData = payload instanceof Bundle ? (Bundle) payload : null;
                final Object action = parameters.get(Analytics.EventParameter.INTENT_ACTION);
                final String intentAction = action instanceof String ? (String) action : null;
                if (analyticData != null) {
                    logger.logPushNotificationOpen(analyticData, intentAction);
                } else {
                    Logger2.i("Analytic: FacebookProvider -> report event -> event " + Analytics.AnalyticsEvent.EventType.OPENED_FROM_PUSH_NOTIFICATION + " doesn't contain parameter " + Analytics.EventParameter.PAYLOAD);
                }
                break;
            case PUSH_NOTIFICATION_TOKEN_UPDATE:
                final Object token = parameters.get(Analytics.EventParameter.TOKEN);
                if (token != null) {
                    // Set through the static companion rather than the logger field, so this
                    // branch does not need initialize to have created the logger.
                    AppEventsLogger.Companion.setPushNotificationsRegistrationId(token.toString());
                }
                break;
            // Events with no case of their own, such as SEARCH, SHARE or CONTENT_VIEW, get a
            // generic Bundle; for example, SEARCH with a String SEARCH_QUERY logs
            // "fb_mobile_search" with "fb_search_string".
            default:
                String eventKey = (String) getEventKeyConverter().map(event);
                Bundle defaultData = new Bundle();
                for (Map.Entry<Analytics.EventParameter, Object> e : parameters.entrySet()) {
                    String property = (String) getParameterKeyConverter().map(e.getKey());
                    Object value = e.getValue();

                    // Only Double, Integer, String and Long values are copied; others, such as
                    // BigDecimal, Currency, Date or Boolean, are silently left out.
                    if (value instanceof Double) {
                        defaultData.putDouble(property, (double) value);
                    } else if (value instanceof Integer) {
                        defaultData.putInt(property, (int) value);
                    } else if (value instanceof String) {
                        defaultData.putString(property, (String) value);
                    } else if (value instanceof Long) {
                        defaultData.putLong(property, (long) value);
                    }
                }
                logger.logEvent(eventKey, defaultData);
                break;
        }
    }

    /**
     * Must run before trackEvent because it creates the logger; the SDK is initialized first, then
     * the app is activated and the logger is created with the same application id.
     */
    public void initialize(Application application) {
        FacebookSdk.sdkInitialize(application);
        AppEventsLogger.Companion.activateApp(application, this.applicationId);

        logger = AppEventsLogger.Companion.newLogger(application, applicationId);
    }


    /**
     * Builder class for Facebook's analytics. Builder contains converters, application id and optional configuration block.
     */
    public static final class Builder {
        public Builder() {
        }

        /**
         * Default converters handed to every provider this builder creates; they are private, so a
         * configuration block cannot replace them.
         */
        private FacebookEventKeyConverter eventKeyConverter = new FacebookEventKeyConverter();
        private FacebookPropertyKeyConverter parameterKeyConverter = new FacebookPropertyKeyConverter();


        /**
         * Filled from resources in buildWith and then open to change by the configuration block.
         */
        public String applicationId;

        public String getApplicationId() {
            // Mirrors a Kotlin lateinit check: reading before a value is set, or after the block
            // sets null, throws instead of returning null.
            if (applicationId == null) {
                throw new UninitializedPropertyAccessException("lateinit property applicationId has not been initialized");
            } else {
                return applicationId;
            }
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        /**
         * Creates Facebook's analytics provider.
         */
        public FacebookProvider build(Application application) {
            return buildWith(application, NoOpBuilderBlock.INSTANCE);
        }

        /**
         * Creates Facebook's analytics provider configured with [block].
         */
        public FacebookProvider buildWith(Application application, Function1 block) {
            // The id comes from the string resource, so a block that leaves applicationId alone
            // builds with the resource value.
            String appId = application.getString(FacebookResources.FACEBOOK_APP_ID);
            this.setApplicationId(appId);
            // The block runs after the resource value is stored, so any applicationId it sets
            // takes precedence.
            block.invoke(this);
            FacebookProvider provider = new FacebookProvider(this.parameterKeyConverter, this.eventKeyConverter, this.getApplicationId());
            // The returned provider is already initialized, so trackEvent can be called on it
            // right away.
            provider.initialize(application);
            return provider;
        }


        /**
         * A one-argument Kotlin lambda used as the default block for build.
         */
        static final class NoOpBuilderBlock extends Lambda implements Function1 {
            public static final NoOpBuilderBlock INSTANCE = new NoOpBuilderBlock();

            NoOpBuilderBlock() {
                super(1);
            }

            // Default configuration block: leaves the builder unchanged.
            public final void configure(Builder build) {
            }

            @Override
            public Object invoke(Object e) {
                // Casts its argument to Builder, so invoking it with anything else throws
                // ClassCastException; it returns Unit as a Kotlin Function1 must.
                this.configure((Builder) e);
                return Unit.INSTANCE;
            }
        }

    }
}
