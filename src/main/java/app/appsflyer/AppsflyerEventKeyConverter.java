/*
 * Turns the app's analytics event types into the event names sent to AppsFlyer. The untyped map is
 * what the analytics layer calls; it casts and hands off to convert, which a subclass can override
 * to rename selected events and defer the rest.
 */
package app.appsflyer;

import logging.Logger2;

import app.analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public class AppsflyerEventKeyConverter implements Analytics.EventKeyConverter {

	@Override
	public Object map(Object obj) {
		// Throws ClassCastException if obj is not an EventType; a null obj passes the cast and
		// then fails the null check in convert.
		return convert((Analytics.AnalyticsEvent.EventType)obj);
	}



	public String convert(Analytics.AnalyticsEvent.EventType item) {
		Intrinsics.checkNotNullParameter(item, "item");
		String renamed;
		switch (item) {
			case PLATFORM_APP_OPEN:
				renamed = "app open";
				break;
			case LOGIN:
				renamed = "af_login";
				break;
			case COMPLETE_REGISTRATION:
				renamed = "af_complete_registration";
				break;
			case CONTENT_VIEW:
				renamed = "af_content_view";
				break;
			case INITIATE_PURCHASE:
				renamed = "af_initiated_checkout";
				break;
			case START_TRIAL:
				renamed = "af_start_trial";
				break;
			case SHARE:
				renamed = "af_share";
				break;
			case SEARCH:
				renamed = "af_search";
				break;
			case OPENED_FROM_PUSH_NOTIFICATION:
				renamed = "af_opened_from_push_notification";
				break;
			case FEATURED_SCREEN:
				renamed = "Featured/Home";
				break;
			case MY_TV_SCREEN:
				renamed = "My TV";
				break;
			case COLLECTIONS_SCREEN:
				renamed = "Category Detail";
				break;
			case BROWSE_MOVIES_SCREEN:
				renamed = "Browse Movies";
				break;
			case BROWSE_SERIES_SCREEN:
				renamed = "Browse Series";
				break;
			case DETAILS_SCREEN:
				renamed = "Content Detail";
				break;
			case BILLING_SCREEN:
				renamed = "Billing";
				break;
			case SETTINGS_SCREEN:
				renamed = "Settings";
				break;
			case GUEST_PREVIEW_SCREEN:
				renamed = "Guest Preview";
				break;
			case SEARCH_SCREEN:
				renamed = "Search";
				break;
			// These types all share one name, so AppsFlyer cannot tell them apart by event name;
			// AppsflyerProvider sends screens as VIEW_ITEM with the screen name in a parameter.
			case VIEW_ITEM:
			case FORGOT_PASSWORD_NEXT_SCREEN:
			case UPDATE_USER_NAME_SCREEN:
			case REGISTER_SCREEN:
			case FORGOT_PASSWORD_SCREEN:
			case HISTORY_SCREEN:
			case BROWSE_ALL_SCREEN:
			case BROWSE_SCREEN:
			case TRAILER_SCREEN:
			case VIDEO_SCREEN:
			case UPGRADE_TO_PREMIUM_SCREEN:
			case COLLECTION_DETAILS_SCREEN:
			case LOGIN_SCREEN:
				renamed = "af_achievement_unlocked";
				break;
			// Any other type is sent under its enum constant name, e.g. UPDATE_USER becomes
			// "UPDATE_USER", and an info line is logged.
			default:
				Logger2.i("Analytic: AppsflyerEventKeyConverter -> convert -> conversion for event " + item + " is not available.");
				renamed = item.name();
				break;
		}

		return renamed;
	}
}
