/*
 * Swaps in branded labels for the home and personal-TV screen events and leaves every other event
 * to the parent converter. AppsflyerProvider uses the event converter for screen names, so these
 * labels become the af_description value of screen views.
 */
package app.appsflyer;

import app.analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public class BrandedAppsflyerEventKeyConverter extends AppsflyerEventKeyConverter {

	@Override
	public Object map(Object obj) {
		return convert((Analytics.AnalyticsEvent.EventType)obj);
	}

	@Override
	public String convert(Analytics.AnalyticsEvent.EventType item) {
		Intrinsics.checkNotNullParameter(item, "item");
		String renamed;
		switch(item) {
			case FEATURED_SCREEN:
				renamed = "Northwind Stream - Home";
				break;
			case MY_TV_SCREEN:
				renamed = "My Northwind Stream";
				break;
			default:
				renamed = super.convert(item);
		}

		return renamed;
	}
}
