/*
 * Signs in a user who is not a member, starts the app through splash and onboarding, and follows
 * My list's subscribe button to the plans screen. It checks the monthly and annual prices and the
 * saving label. Choosing annual must check that plan, uncheck monthly and show the trial notice.
 * Pressing buy must leave the plans screen on top, with no inapppurchase request reaching the
 * local server.
 */
package com.peltador.tv.ui.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import java.util.List;

import api.ApiFacade;
import app.account.UserManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My list tab of a signed-in non-member → subscribe → the plans: store prices, the annual saving, the trial text for the
 * plan chosen; buying ends unpaid (the store stand-in takes no payment), so the plans stay and no purchase is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PurchasePlansTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void plansShownAndBuyingEndsUnpaid() {
        // The Application's own start-up posts (no stored user) land first, then the signed-in user.
        shadowOf(Looper.getMainLooper()).idle();
        // blockingFirst waits for the sign-in reply, so the user is complete before UserManager
        // holds it and before any activity starts.
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        // Onboarding is not pre-marked here, so the splash leads there first, and its done button
        // moves on to Home.
        host.settle(a -> a instanceof OnBoardingActivity, 5_000).findViewById(R.id.onboarding_done).performClick();
        HomeActivity home = (HomeActivity) host.settle(a -> a instanceof HomeActivity, 20_000);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my_tab);
        // The subscribe button is polled for because the tab's content appears only after the
        // switch.
        host.settle(a -> a.findViewById(R.id.subscribe_button) != null, 10_000);
        home.findViewById(R.id.subscribe_button).performClick();

        Activity iab = host.settle(a -> a instanceof IabActivity && AppHost.texts(a).contains("$69.99"), 15_000);
        assertEquals("history " + host.history, IabActivity.class, iab.getClass());
        // 69.99 a year against 12 x 6.99 = 83.88 saves 16 %.
        assertTrue(AppHost.texts(iab).toString(), AppHost.texts(iab).containsAll(List.of("Monthly", "$6.99", "Annual", "$69.99", "Save 16%")));

        View annual = iab.findViewById(R.id.plan_annual);
        annual.performClick();
        // A short settle lets the click's checked state and the notice text update before they are
        // read.
        host.settle(a -> true, 500);
        assertTrue(((Checkable) annual).isChecked());
        assertFalse(((Checkable) iab.findViewById(R.id.plan_monthly)).isChecked());
        String trial = ((TextView) iab.findViewById(R.id.tv_commitment_notice)).getText().toString();
        // Only the fixed prefix is compared, not the date that follows it.
        assertTrue(trial, trial.startsWith("Your free trial ends on "));
        assertTrue(AppHost.texts(iab).contains("You will not be charged during your free trial."));

        iab.findViewById(R.id.button).performClick();
        // An always-true condition just gives the buy flow time to run and returns whatever
        // activity is then on top.
        Activity top = host.settle(a -> true, 2_000);
        assertEquals(iab, top);
        assertTrue(AppHost.texts(iab).contains("$69.99"));
        // Any request containing inapppurchase would be a purchase record sent to the server; none
        // may appear.
        assertFalse(SERVER.server().requests().toString(), SERVER.server().requests().stream().anyMatch(r -> r.contains("inapppurchase")));
    }
}
