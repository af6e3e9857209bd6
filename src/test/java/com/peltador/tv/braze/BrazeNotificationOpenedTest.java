package com.peltador.tv.braze;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.peltador.tv.R;
import com.peltador.tv.ui.deeplink.DeepLinkActivity;
import com.peltador.tv.ui.home.HomeActivity;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Braze's notification-opened broadcast opens the push's link through the deep-link screen. */
@RunWith(RobolectricTestRunner.class)
public class BrazeNotificationOpenedTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void openedPushStartsTheDeepLinkScreenWithItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        // as the Braze SDK sends it when its notification is tapped
        app.sendBroadcast(new Intent(app.getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED")
                .setPackage(app.getPackageName()).putExtra("uri", "acorn://search").putExtra("cid", "campaign-7"));
        shadowOf(Looper.getMainLooper()).idle();

        // Read from the application's shadow, since the receiver has no activity to start from.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("acorn://search", String.valueOf(opened.getData()));
        assertEquals("campaign-7", opened.getStringExtra("cid"));
        // Robolectric does not launch started intents itself, so each screen is built from the
        // intent the previous one started.
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity shown = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_search, shown.getBottomNavigation().getSelectedItemId());
    }
}
