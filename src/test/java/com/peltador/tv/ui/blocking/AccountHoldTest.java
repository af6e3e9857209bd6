/*
 * Puts a member's account on hold in the local server, signs in as that member, launches the app
 * and plays an episode from the Harbour Lights detail screen. The play request must land on
 * AccountHoldBlockingActivity, whose text names the title. Its action button must start a VIEW
 * intent for Play's subscriptions page, and its first image must close the notice. The hold and
 * the sign-in are both set up before the process lifecycle starts and the splash screen launches.
 */
package com.peltador.tv.ui.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An account on hold plays an episode from Detail: the entitlement check gets the server's 422 and opens the
 * account-hold notice, naming the title, with a button to Play's subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AccountHoldTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void playingOnHoldOpensTheNoticeAndTheStoresSubscriptionPage() {
        SERVER.server().holdMembership("viewer@example.com");
        AppHost.signIn("viewer@example.com", "secret123");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        // The onboarding screen is settled on and dismissed with its done button before Detail is
        // opened.
        host.settle(a -> a instanceof OnBoardingActivity, 5_000).findViewById(R.id.onboarding_done).performClick();
        Activity detail = AppHost.openHarbourLights(host);

        // Clicking the episode by its visible title starts playback, which runs the entitlement
        // check.
        AppHost.clickText(detail, "The Locked Chest");
        Activity hold = host.settle(a -> a instanceof AccountHoldBlockingActivity, 15_000);
        // The failure message carries both the navigation history and the server's request log.
        assertTrue("not on hold: " + host.history + ", requests " + SERVER.server().requests(),
                hold instanceof AccountHoldBlockingActivity);
        assertTrue(AppHost.texts(hold).toString(), AppHost.texts(hold).containsAll(java.util.List.of(
                "Your account is on hold",
                "There is a problem with the payment for your Harbour Lights subscription."
                        + " Update your payment method in Google Play to keep watching.",
                "Fix payment")));

        hold.findViewById(R.id.action_button).performClick();
        Intent store = shadowOf(hold).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());

        // blocking_image_first closes the notice, so afterwards the activity must be finishing.
        hold.findViewById(R.id.blocking_image_first).performClick();
        assertTrue(hold.isFinishing());
    }
}
