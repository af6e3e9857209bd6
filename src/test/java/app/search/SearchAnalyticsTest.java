/*
 * Drives a search from the home screen's search tab and checks what the Facebook and AppsFlyer
 * loggers received, with Robolectric shadows standing in for both SDK logging methods. Each shadow
 * records an event as its name followed by its parameters in a TreeMap, so the keys print sorted
 * and the expected strings stay fixed. The test waits for the Facebook search event, then expects
 * AppsFlyer to hold both an achievement event and a search event for the same query.
 */
package app.search;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A search from the search tab reaches both providers through AnalyticsManager, each under the keys its
 * converters give: what the Facebook and AppsFlyer SDKs are handed is recorded by shadows of their loggers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SearchAnalyticsTest.FacebookLogger.class, SearchAnalyticsTest.AppsFlyer.class})
public class SearchAnalyticsTest {
    // These are static because Robolectric creates the shadow instances itself. The lists are
    // never cleared, so they gather events across the whole class.
    static final List<String> facebook = new ArrayList<>();
    static final List<String> appsflyer = new ArrayList<>();
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    // Replaces AppEventsLogger.logEvent(String, Bundle), copying the Bundle's keys into a sorted
    // map.
    @Implements(AppEventsLogger.class)
    public static class FacebookLogger {
        @Implementation
        protected void logEvent(String name, Bundle params) {
            Map<String, Object> sorted = new TreeMap<>();
            for (String key : params.keySet()) {
                sorted.put(key, params.get(key));
            }
            // For example, a search for orchard is recorded as "fb_mobile_search
            // {fb_search_string=orchard}".
            facebook.add(name + " " + sorted);
        }
    }

    /** The class AppsFlyerLib.getInstance() returns in af-android-sdk 6.13.0. */
    @Implements(className = "com.appsflyer.internal.AFb1vSDK")
    public static class AppsFlyer {
        /**
         * Only calls with this exact signature on the named class are recorded.
         */
        @Implementation
        protected void logEvent(Context context, String name, Map<String, Object> params) {
            appsflyer.add(name + " " + new TreeMap<>(params));
        }
    }

    @Test
    public void aSearchReachesFacebookAndAppsFlyerWithTheirKeys() {
        AppHost host = AppHost.launch(SplashActivity.class);
        HomeActivity home = (HomeActivity) host.settle(a -> a instanceof HomeActivity, 20_000);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_search);
        // After switching tabs, waits until the search view exists.
        host.settle(a -> a.findViewById(R.id.search_view) != null, 5_000);

        ((SearchView) home.findViewById(R.id.search_view)).setQuery("orchard", true);
        // setQuery with submit set to true sends the search. Waiting on the Facebook event means
        // the checks below run only after the search has been logged.
        host.settle(a -> facebook.contains("fb_mobile_search {fb_search_string=orchard}"), 10_000);

        // Each failure message lists everything the logger received.
        assertTrue("appsflyer got " + appsflyer, appsflyer.contains("af_achievement_unlocked {af_description=Search}"));
        assertTrue("facebook got " + facebook, facebook.contains("fb_mobile_search {fb_search_string=orchard}"));
        assertTrue("appsflyer got " + appsflyer, appsflyer.contains("af_search {af_search_string=orchard}"));
    }
}
