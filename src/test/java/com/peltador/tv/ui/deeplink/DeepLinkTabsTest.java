/*
 * Each link is wrapped in a view intent, and DeepLinkActivity is built straight from it, without
 * DeepLinks.open's connectivity broadcast or polling. The main looper is idled once, and
 * HomeActivity must already have been started. Home is then built from that intent and idled
 * again. Its bottom navigation's selected item id is compared with the tab expected for the link's
 * host.
 */
package com.peltador.tv.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's tab links (search, my list, home, and an unknown host) open Home on their tab. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTabsTest {
    /**
     * The local server answers whatever the link and Home screens request.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void tabLinksOpenHomeOnTheirTab() {
        // The host picks the tab: search and myacorn have their own, while streaming.example and
        // an unrecognised host both land on navigation_home.
        assertEquals(R.id.navigation_search, homeTabFor("acorn://search"));
        assertEquals(R.id.navigation_my_tab, homeTabFor("acorn://myacorn"));
        assertEquals(R.id.navigation_home, homeTabFor("acorn://streaming.example"));
        assertEquals(R.id.navigation_home, homeTabFor("acorn://somewhere-else"));
    }

    /** Opens the link as a tap on it does, follows it to Home and returns Home's selected tab. */
    private static int homeTabFor(String link) {
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // A single idle with no retry loop: the next activity must already be started once the
        // queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(link, HomeActivity.class.getName(), next.getComponent().getClassName());
        // The link goes into every message so a failure names the host that broke.
        assertEquals(link, true, deepLink.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The looper is idled again so Home's queued work runs before the selected id is read.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getBottomNavigation().getSelectedItemId();
    }
}
