/*
 * Maps analytics event parameters to the Bundle keys used in Facebook SDK events. Parameters
 * without a case, such as PAYLOAD, TOKEN or INTENT_ACTION, are logged and passed through under
 * their enum name.
 */
package app.facebook;

import logging.Logger2;

import app.analytics.Analytics;

public class FacebookPropertyKeyConverter implements Analytics.ParameterKeyConverter {

    @Override
    public Object map(Object obj) {
        // The untyped entry point for Analytics.ParameterKeyConverter; anything but an
        // EventParameter fails the cast, and null makes the switch throw NullPointerException.
        return convert((Analytics.EventParameter) obj);
    }

    public String convert(Analytics.EventParameter parameter) {
        String key = null;
        switch (parameter) {
            case RECEIPT_DATA:
                key = "Receipt Data";
                break;
            case RECEIPT_SIGNATURE:
                key = "Signature";
                break;
            case TITLE:
                key = "fb_iap_product_title";
                break;
            // TYPE and CONTENT_TYPE both map to the same key, so when both are copied into one
            // Bundle, the one written later replaces the other.
            case TYPE:
                key = "fb_content_type";
                break;
            case CURRENCY:
                key = "fb_currency";
                break;
            case DESCRIPTION:
                key = "fb_description";
                break;
            case HAS_FREE_TRIAL:
                key = "fb_iap_has_free_trial";
                break;
            case IS_START_TRIAL:
                key = "fb_iap_is_start_trial";
                break;
            case PRICE:
                key = "fb_product_price_amount";
                break;
            case SKU_NAME:
                key = "fb_content_id";
                break;
            case SEARCH_QUERY:
                key = "fb_search_string";
                break;
            case SUBS_PERIOD:
                key = "fb_iap_subs_period";
                break;
            case TRIAL_PERIOD:
                key = "fb_free_trial_period";
                break;
            case TRANSACTION_ID:
                key = "fb_iap_transaction_id";
                break;
            case TRANSACTION_DATE:
                key = "fb_transaction_date";
                break;
            case CONTENT_TYPE:
                key = "fb_content_type";
                break;
            // The episode, franchise, season and product keys are plain labels with spaces rather
            // than prefixed SDK names; they reach the SDK exactly as written here.
            case EPISODE_ID:
                key = "Video Id";
                break;
            case EPISODE_NAME:
                key = "Video Title";
                break;
            case FRANCHISE_NAME:
                key = "Franchise Name";
                break;
            case SEASON_NAME:
                key = "Season Name";
                break;
            case PRODUCT_ID:
                key = "Product Title";
                break;
        }

        // Example: TOKEN has no case, so key stays null, a line is logged, and "TOKEN" is returned
        // as the key.
        if (key != null) {
            return key;
        } else {
            Logger2.i("Analytic: FacebookPropertyKeyConverter -> convert -> conversion for property " + parameter + " is not available.");
            return parameter.name();
        }
    }
}
