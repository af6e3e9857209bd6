/*
 * Maps analytics event types to the event-name strings sent to the Facebook SDK, logging and
 * falling back to the enum constant's own name for types without a mapping.
 */
package app.facebook;

import logging.Logger2;

import app.analytics.Analytics;

public class FacebookEventKeyConverter implements Analytics.EventKeyConverter {

    @Override
    public Object map(Object obj) {
        // The untyped entry point for Analytics.EventKeyConverter; a non-EventType argument fails
        // the cast with ClassCastException, and a null one makes the switch throw
        // NullPointerException.
        return convert((Analytics.AnalyticsEvent.EventType) obj);
    }

    public String convert(Analytics.AnalyticsEvent.EventType event) {
        String key = null;
        switch (event) {
            case LOGIN:
                key = "fb_mobile_achievement_unlocked";
                break;
            case SHARE:
                key = "Contact";
                break;
            case START_TRIAL:
                key = "StartTrial";
                break;
            case SEARCH:
                key = "fb_mobile_search";
                break;
            case CONTENT_VIEW:
                key = "fb_mobile_content_view";
                break;
            case INITIATE_PURCHASE:
                key = "fb_mobile_initiated_checkout";
                break;
        }
        // Example: PURCHASE has no case here, so key stays null and the result is "PURCHASE".
        if (key != null) {
            return key;
        } else {
            Logger2.i("Analytic: FacebookEventKeyConverter -> convert -> conversion for event " + event + " is not available.");
            return event.name();
        }
    }
}
