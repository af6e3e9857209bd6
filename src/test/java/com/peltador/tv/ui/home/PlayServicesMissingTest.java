/*
 * Runs the app's start-up with the Play services availability shadow reporting SERVICE_MISSING,
 * and checks that Home ends up showing the missing-services message instead of rows. The server,
 * the system property and the status are set in @BeforeClass and restored in @AfterClass.
 */
package com.peltador.tv.ui.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.peltador.tv.AppHost;
import com.peltador.tv.ShadowGoogleApiAvailability;
import com.peltador.tv.ui.splash.SplashActivity;

import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On a phone without Play services, Home's tab says so instead of showing the rows. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesMissingTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        // Set before the test launches any activity, so the app points at this server from its
        // first request.
        System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
        ShadowGoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
    }

    @AfterClass
    public static void stopServer() {
        // status is a static field, so it is reset to SUCCESS here; otherwise later test classes
        // in the same process would also see Play services missing.
        ShadowGoogleApiAvailability.status = ConnectionResult.SUCCESS;
        System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void homeSaysPlayServicesAreMissing() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        String message = "Google Play services are not available on this device";

        Activity top = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains(message), 20_000);

        assertTrue("history " + host.history + ", texts " + AppHost.texts(top), AppHost.texts(top).contains(message));
    }
}
