/*
 * Signs a user in through the API facade against the local server and stores them with
 * UserManager, then starts from Splash. It expects onboarding first, taps its done button and
 * waits for Home showing "Mysteries".
 */
package com.peltador.tv.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import api.ApiFacade;
import app.account.UserManager;
import com.sellanor.core.model.User;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user who has not seen onboarding gets it first; closing it goes on to Home. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingStartTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void onboardingComesFirstThenHome() throws Exception {
        // blockingFirst waits for the first User the sign-in emits, so the user is stored before
        // the app is launched.
        User user = ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst();
        UserManager.INSTANCE.setUser(user);
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);

        Activity onboarding = host.settle(a -> a instanceof OnBoardingActivity, 5_000);
        assertEquals(OnBoardingActivity.class, onboarding.getClass());
        onboarding.findViewById(com.peltador.tv.R.id.onboarding_done).performClick();

        Activity top = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        // The message carries the activity history and the on-screen texts, so a failure shows
        // where the flow stopped.
        assertTrue("history " + host.history + ", texts " + AppHost.texts(top), AppHost.texts(top).contains("Mysteries"));
    }
}
