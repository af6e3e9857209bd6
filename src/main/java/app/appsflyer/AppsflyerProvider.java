/*
 * Sends the app's analytics events to the AppsFlyer SDK as a BaseProvider. The Builder supplies
 * default key converters and a listener that only logs attribution data, then builds the provider
 * and calls initialize, which stores the Application, then inits and starts the SDK. The
 * Application is held weakly and read back for each SDK call, so before initialize, or once it has
 * been collected, trackEvent and setEnabled do nothing and getAppsFlyerUid returns null.
 * trackEvent routes screen events to a VIEW_ITEM event carrying the screen name, builds a content
 * id for CONTENT_VIEW, sets user identity for UPDATE_USER, ignores LOGOUT and forwards the rest
 * with renamed keys.
 */
package app.appsflyer;

import logging.Logger2;

import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import android.app.Application;

import app.analytics.Analytics;
import app.analytics.BaseProvider;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppsflyerProvider extends BaseProvider {
	public static final Companion Companion = new Companion(null);
	private final String apiKey;
	/**
	 * Weak so the provider does not keep the Application alive; null until initialize calls
	 * setApplication.
	 */
	private WeakReference applicationRef;
	/**
	 * Handed to the SDK in initialize and set to null right after, so a repeated initialize call
	 * passes a null listener.
	 */
	private AppsFlyerConversionListener conversionListener;

	public AppsflyerProvider(String apiKey, Analytics.ParameterKeyConverter parameterKeyConverter, Analytics.EventKeyConverter eventKeyConverter, AppsFlyerConversionListener conversionListener) {
		super(parameterKeyConverter, eventKeyConverter);

		Intrinsics.checkNotNullParameter(apiKey, "apiKey");
		Intrinsics.checkNotNullParameter(parameterKeyConverter, "parameterKeyConverter");
		Intrinsics.checkNotNullParameter(eventKeyConverter, "eventKeyConverter");

		this.apiKey = apiKey;
		this.conversionListener = conversionListener;
	}

	private final Application getApplication() {
		WeakReference ref = this.applicationRef;
		return ref != null ? (Application) ref.get() : null;
	}

	/**
	 * Uses the event converter as a screen-name lookup, e.g. FEATURED_SCREEN yields
	 * "Featured/Home", so swapping the event converter also changes reported screen names.
	 */
	private final void reportMappedEvent(Analytics.AnalyticsEvent.EventType event, Map parameters) {
		String screenName = (String)this.getEventKeyConverter().map(event);
		this.logScreenView(screenName);

	}

	/**
	 * With the default converters this logs event "af_achievement_unlocked" with
	 * {"af_description": screenName}.
	 */
	private final void logScreenView(String screenName) {
		this.logEventWithParams(Analytics.AnalyticsEvent.EventType.VIEW_ITEM, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.SCREEN_NAME, screenName)));
	}

	/**
	 * Renames every key through the parameter converter and keeps values unchanged; the map is
	 * presized from the input size. If two keys convert to the same string, the later entry in
	 * iteration order overwrites the earlier one.
	 */
	private final void logEventWithParams(Analytics.AnalyticsEvent.EventType event, Map parameters) {
		AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
		Application application = this.getApplication();
		String eventName = (String)this.getEventKeyConverter().map(event);
		Map mappedParameters = new LinkedHashMap(MapsKt.mapCapacity(parameters.size()));
		Iterator iterator = parameters.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			String key = (String)this.getParameterKeyConverter().map(entry.getKey());
			mappedParameters.put(key, entry.getValue());
		}

		appsFlyer.logEvent(application, eventName, mappedParameters);
	}

	private final void setApplication(Application application) {
		WeakReference ref = application != null ? new WeakReference(application) : null;
		this.applicationRef = ref;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Nothing happens before initialize or after the Application has been collected.
		Application application = this.getApplication();
		if (application != null) {
			if (!enabled) {
				AppsFlyerLib.getInstance().start(application);
			} else {
				AppsFlyerLib.getInstance().setSharingFilterForAllPartners();
			}
		}

	}

	@Override
	public void trackEvent(Analytics.AnalyticsEvent.EventType event, Map parameters) {
		Intrinsics.checkNotNullParameter(event, "event");
		Intrinsics.checkNotNullParameter(parameters, "parameters");
		Application application = this.getApplication();
		// Events arriving before initialize, or after the Application is gone, are dropped without
		// a log.
		if(application == null) return;

		if(Analytics.AnalyticsEvent.EventType.Companion.isScreen(event)) {
			this.reportMappedEvent(event, parameters);
		} else {
			switch (event) {
				// Only TYPE and FRANCHISE_ID shape what is sent; the event is logged with a single
				// hard-coded af_content_id key rather than keys from the parameter converter.
				case CONTENT_VIEW:{
					StringBuilder contentId = new StringBuilder();
					String type = null;
					Object typeValue = parameters.get(Analytics.EventParameter.TYPE);
					if (typeValue != null) {
						type = typeValue.toString();
					}

					Object franchiseName = parameters.get(Analytics.EventParameter.FRANCHISE_NAME);
					if (franchiseName != null) {
						franchiseName.toString();
					}

					Object franchiseIdValue = parameters.get(Analytics.EventParameter.FRANCHISE_ID);
					String franchiseId = null;
					if (franchiseIdValue != null) {
						franchiseId = franchiseIdValue.toString();
					}

					// A missing franchise id becomes empty, so a TRAILER without one still yields
					// "_trailer".
					if (franchiseId == null) {
						franchiseId = "";
					}

					Object episodeName = parameters.get(Analytics.EventParameter.EPISODE_NAME);
					if (episodeName != null) {
						episodeName.toString();
					}

					Object seasonName = parameters.get(Analytics.EventParameter.SEASON_NAME);
					if (seasonName != null) {
						seasonName.toString();
					}

					// the content id is the franchise id, with a "_trailer" suffix for trailers
					if (type != null) {
						// Each hash case also checks equals, so only the exact strings EPISODE,
						// TRAILER and MOVIE match. Example: TYPE "TRAILER" with FRANCHISE_ID 42
						// gives "42_trailer"; "MOVIE" gives "42"; any other or missing type sends
						// an empty id.
						switch(type.hashCode()) {
							case -826455589:
								if (type.equals("EPISODE")) {
									contentId.append(franchiseId);
								}
								break;
							case -349232877:
								if (type.equals("TRAILER")) {
									contentId.append(franchiseId);
									contentId.append("_");
									contentId.append("trailer");
								}
								break;
							case 73549584:
								if (type.equals("MOVIE")) {
									contentId.append(franchiseId);
								}
						}
					}

					AppsFlyerLib.getInstance().logEvent(application, (String)this.getEventKeyConverter().map(event), MapsKt.mapOf(TuplesKt.to("af_content_id", contentId.toString())));
				}
				break;

				case LOGOUT:
				break;

				case UPDATE_USER:
					Analytics.EventParameter parameter = Analytics.EventParameter.USER_ID;
					Object value = parameters.get(parameter);
					if(value != null) {
						AppsFlyerLib.getInstance().setCustomerUserId(value.toString());
						// value is reused as a marker: set to Unit once handled, so the null test
						// below is true only when the parameter was missing.
						value = Unit.INSTANCE;
					}

					if (value == null) {
						Logger2.i("Analytic: AppsflyerProvider -> report event -> event " + event + " doesn't contain parameter " + parameter);
					}

					// The email is handled independently, so a missing user id does not stop the
					// email being set.
					parameter = Analytics.EventParameter.USER_EMAIL;
					value = parameters.get(parameter);
					if (value != null) {
						AppsFlyerLib.getInstance().setUserEmails(value.toString());
						value = Unit.INSTANCE;
					}

					if (value == null) {
						Logger2.i("Analytic: AppsflyerProvider -> report event -> event " + event + " doesn't contain parameter " + parameter);
					}
					break;
				// Other non-screen events go out under their converted name with renamed keys,
				// e.g. LOGIN is logged as af_login.
				default:
					this.logEventWithParams(event, parameters);
					break;
			}
		}
	}

	/**
	 * Returns null before initialize or once the Application has been collected.
	 */
	public final String getAppsFlyerUid() {
		Application application = getApplication();
		return application != null ? AppsFlyerLib.getInstance().getAppsFlyerUID(application) : null;
	}

	/**
	 * Stores the Application first so later calls can reach it, then inits the SDK with the key
	 * and listener before start; debug logging follows Analytics.DEBUG_FLAG.
	 */
	public void initialize(Application application) {
		Intrinsics.checkNotNullParameter(application, "application");
		setApplication(application);
		AppsFlyerLib.getInstance().init(apiKey, conversionListener, application);
		AppsFlyerLib.getInstance().start(application);
		AppsFlyerLib.getInstance().setDebugLog(Analytics.DEBUG_FLAG.isEnabled());
		conversionListener = null;
	}

	/**
	 * Holds the api key, both converters and the conversion listener until a provider is built;
	 * defaults are set in the constructor.
	 */
	public static   class Builder {
		private String apiKey;
		private Analytics.ParameterKeyConverter parameterKeyConverter;
		private Analytics.EventKeyConverter eventKeyConverter;
		private AppsFlyerConversionListener conversionListener;

		public Builder(String apiKey) {
			Intrinsics.checkNotNullParameter(apiKey, "apiKey");
			this.apiKey = apiKey;
			parameterKeyConverter = new AppsflyerParameterKeyConverter();
			eventKeyConverter = new AppsflyerEventKeyConverter();
			// Default listener only writes attribution and app-open data to the debug log and
			// errors to the error log.
			conversionListener = new AppsFlyerConversionListener()    {
				@Override
				public void onConversionDataSuccess(Map data) {
					Builder.this.getEventKeyConverter();
					if (data != null) {
						Collection results = new ArrayList(data.size());
						Iterator it = data.entrySet().iterator();

						while (it.hasNext()) {
							Map.Entry entry = (Map.Entry) it.next();
							Object key = entry.getKey();
							Object value = entry.getValue();
							Logger2.d("AppsflyerProvider conversion_attribute:  " + key + " = " + value);
							results.add(Unit.INSTANCE);
						}
					}
				}

				@Override
				public void onConversionDataFail(String error) {
					Logger2.e("AppsflyerProvider error onAttributionFailure :  " + error);
					Builder.this.getEventKeyConverter();
				}

				@Override
				public void onAppOpenAttribution(Map attributionData) {
					Builder.this.getEventKeyConverter();
					if (attributionData != null) {
						Collection results = new ArrayList(attributionData.size());
						Iterator it = attributionData.entrySet().iterator();

						while (it.hasNext()) {
							Map.Entry entry = (Map.Entry) it.next();
							Object key = entry.getKey();
							Object value = entry.getValue();
							Logger2.d("AppsflyerProvider onAppOpen_attribute: " + key + " = " + value);
							results.add(Unit.INSTANCE);
						}
					}
				}


				@Override
				public void onAttributionFailure(String error) {
					Builder.this.getEventKeyConverter();
					Logger2.e("AppsflyerProvider error onAttributionFailure :  " + error);
				}
			};
		}

		public AppsflyerProvider build(Application application) {
			Intrinsics.checkNotNullParameter(application, "application");
			// Same as buildWith with a block that changes nothing.
			return this.buildWith(application, (Function1) builder -> Unit.INSTANCE);
		}

		/**
		 * block runs on this builder first, so changes it makes, e.g. setEventKeyConverter with a
		 * branded converter, reach the provider; the provider is initialized before being
		 * returned.
		 */
		public AppsflyerProvider buildWith(Application application, Function1 block) {
			Intrinsics.checkNotNullParameter(application, "application");
			Intrinsics.checkNotNullParameter(block, "block");
			block.invoke(this);
			AppsflyerProvider provider = new AppsflyerProvider(apiKey, parameterKeyConverter, eventKeyConverter, conversionListener);
			provider.initialize(application);
			return provider;
		}

		public final Analytics.EventKeyConverter getEventKeyConverter() {
			return null;
		}

		public final void setEventKeyConverter(Analytics.EventKeyConverter converter) {
			Intrinsics.checkNotNullParameter(converter, "<set-?>");
			eventKeyConverter = converter;
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}
	}
}
