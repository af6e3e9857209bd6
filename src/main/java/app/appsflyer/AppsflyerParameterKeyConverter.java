/*
 * Turns analytics parameter keys into the key strings attached to AppsFlyer events, with map
 * casting and delegating to convert in the same way as the event converter.
 */
package app.appsflyer;

import logging.Logger2;

import app.analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public class AppsflyerParameterKeyConverter implements Analytics.ParameterKeyConverter {


	@Override
	public Object map(Object obj) {
		return convert((Analytics.EventParameter)obj);
	}


	public String convert(Analytics.EventParameter item) {
		Intrinsics.checkNotNullParameter(item, "item");
		String renamed;
		switch (item) {
			case PRODUCT_ID:
				renamed = "af_order_id";
				break;
			// SKU_NAME and CONTENT_ID both become af_content_id; if both are in one event, the
			// entry iterated later wins when AppsflyerProvider builds its key map.
			case SKU_NAME:
			case CONTENT_ID:
				renamed = "af_content_id";
				break;
			case USER_ID:
				renamed = "af_customer_user_id";
				break;
			case SEARCH_QUERY:
				renamed = "af_search_string";
				break;
			case CURRENCY:
				renamed = "af_currency";
				break;
			case PRICE:
				renamed = "af_price";
				break;
			case TITLE:
				renamed = "af_content";
				break;
			case TRIAL_PERIOD:
				renamed = "Trial Period";
				break;
			case SUBS_PERIOD:
				renamed = "Subscription Period";
				break;
			case EPISODE_NAME:
				renamed = "Video Title";
				break;
			case EPISODE_ID:
				renamed =  "Video Id";
				break;
			case SEASON_NAME:
				renamed = "Season Name";
				break;
			case FRANCHISE_NAME:
				renamed = "Franchise Name";
				break;
			case FRANCHISE_ID:
				renamed = "Franchise Id";
				break;
			case PAGE:
				renamed = "Page";
				break;
			case USER_NAME:
				renamed = "Username";
				break;
			case USER_EMAIL:
				renamed = "Email";
				break;
			case USER_COUNTRY:
				renamed = "Country";
				break;
			case TRANSACTION_ID:
				renamed = "Transaction ID";
				break;
			case TRANSACTION_DATE:
				renamed = "Transaction Date";
				break;
			// Same collision: DESCRIPTION and SCREEN_NAME share af_description, which is also the
			// key under which screen views carry their screen name.
			case DESCRIPTION:
			case SCREEN_NAME:
				renamed = "af_description";
				break;
			// Unlisted keys keep their enum name, e.g. TYPE is sent as "TYPE", and an info line is
			// logged.
			default:
				Logger2.i("Analytic: AppsflyerParameterKeyConverter -> convert -> conversion for parameter " + item + " is not available.");
				renamed = item.name();
		}

		return renamed;
	}
}
