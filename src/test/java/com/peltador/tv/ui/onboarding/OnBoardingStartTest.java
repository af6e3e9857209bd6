package com.peltador.tv.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import api.ApiFacade;
import app.account.UserManager;
import common.AppConfigKt;
import localserver.LocalServer;
import com.sellanor.core.model.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user who has not seen onboarding gets it first; closing it goes on to Home. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingStartTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void onboardingComesFirstThenHome() throws Exception {
        User user = ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst();
        UserManager.INSTANCE.setUser(user);
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);

        Activity onboarding = host.settle(a -> a instanceof OnBoardingActivity, 5_000);
        assertEquals(OnBoardingActivity.class, onboarding.getClass());
        onboarding.findViewById(com.peltador.tv.R.id.onboarding_done).performClick();

        Activity top = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        assertTrue("history " + host.history + ", texts " + AppHost.texts(top), AppHost.texts(top).contains("Mysteries"));
    }
}
