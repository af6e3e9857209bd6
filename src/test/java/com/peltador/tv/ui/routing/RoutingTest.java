/*
 * Launches RoutingActivity instead of SplashActivity with no user set up, expects
 * OnBoardingActivity, taps its done button and waits for a HomeActivity that shows "Mysteries".
 */
package com.peltador.tv.ui.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The other launcher: a first start shows onboarding, and closing it goes on to Home. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void routingShowsOnboardingThenHome() {
        AppHost.startProcessLifecycle();
        // No sign-in comes before the launch, so this covers the signed-out first start.
        AppHost host = AppHost.launch(RoutingActivity.class);

        Activity onboarding = host.settle(a -> a instanceof OnBoardingActivity, 5_000);
        // Comparing classes with assertEquals, rather than instanceof, fails if a subclass of the
        // onboarding activity is on top.
        assertEquals("history " + host.history, OnBoardingActivity.class, onboarding.getClass());
        onboarding.findViewById(com.peltador.tv.R.id.onboarding_done).performClick();

        Activity top = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        assertTrue("history " + host.history + ", texts " + AppHost.texts(top), AppHost.texts(top).contains("Mysteries"));
    }
}
