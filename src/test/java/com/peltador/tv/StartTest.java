package com.peltador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.peltador.tv.ui.home.HomeActivity;

import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start as a phone makes it: the launcher activity hands on to Home, which shows the server's rows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void launcherOpensHomeWithTheServersRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class));

        Activity top = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);

        assertEquals(HomeActivity.class, top.getClass());
        assertTrue("texts " + AppHost.texts(top) + ", requests " + server.requests(),
                AppHost.texts(top).contains("Mysteries"));
    }
}
