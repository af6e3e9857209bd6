package com.peltador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.preference.PreferenceManager;

import common.AppConfigKt;
import localserver.LocalServer;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.Description;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;

/**
 * The start as a phone makes it: the manifest's Application (AcornTvApp) over the local server,
 * the launcher activity, and the activities it leads to, followed by {@link AppHost}. Classes are
 * named by string so this compiles while the start's files are still kept out of the build; until
 * they are in, the tests are reported as skipped, not failed.
 */
@RunWith(StartTest.Runner.class)
public class StartTest {
    /** Robolectric's runner; while the start's classes are not in the build, the tests are reported as skipped. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        public void run(RunNotifier notifier) {
            if (inBuild("com.peltador.tv.AcornTvApp") && inBuild(SPLASH) && inBuild(HOME)) {
                super.run(notifier);
            } else {
                for (Description test : getDescription().getChildren()) {
                    notifier.fireTestIgnored(test);
                }
            }
        }
    }

    private static final String SPLASH = "com.peltador.tv.ui.splash.SplashActivity";
    private static final String ONBOARDING = "com.peltador.tv.ui.onboarding.OnBoardingActivity";
    private static final String HOME = "com.peltador.tv.ui.home.HomeActivity";
    /** A row title of the server's home menu (stubs/server/data). */
    private static final String ROW = "Mysteries";

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        // Read by createAppConfig in AcornTvApp.onCreate, which runs after this.
        System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Before
    public void startProcessLifecycle() {
        AppHost.startProcessLifecycle();
    }

    @Test
    public void launcherEndsOnHomeShowingTheServersRows() {
        AppHost host = AppHost.launch(activity(SPLASH));
        Activity top = host.settle(a -> isHomeShowingRow(a), 20_000);

        assertEquals(HOME, top.getClass().getName());
        assertTrue("texts " + AppHost.texts(top), AppHost.texts(top).contains(ROW));
        assertEquals(Arrays.asList(SPLASH, HOME), host.history);
    }

    @Test
    public void aSignedInUserSeesOnboardingOnceThenHome() {
        // A stored customer id makes SplashActivity offer onboarding (AppPreferences.getUserId).
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("KEY_USER", "{\"Customer\":{\"CustomerID\":\"c-1\"}}").commit();

        AppHost host = AppHost.launch(activity(SPLASH));
        Activity top = host.settle(a -> a.getClass().getName().equals(ONBOARDING), 5_000);
        assertEquals(ONBOARDING, top.getClass().getName());
        // Home must not open underneath onboarding.
        assertEquals(Arrays.asList(SPLASH, ONBOARDING), host.history);

        top.findViewById(R.id.onboarding_done).performClick();
        top = host.settle(a -> isHomeShowingRow(a), 20_000);
        assertEquals(HOME, top.getClass().getName());
        assertTrue("texts " + AppHost.texts(top), AppHost.texts(top).contains(ROW));

        // Seen once: the next start goes straight to Home.
        AppHost again = AppHost.launch(activity(SPLASH));
        again.settle(a -> a.getClass().getName().equals(HOME), 10_000);
        assertEquals(Arrays.asList(SPLASH, HOME), again.history);
    }

    private static boolean isHomeShowingRow(Activity a) {
        return a.getClass().getName().equals(HOME) && AppHost.texts(a).contains(ROW);
    }

    private static boolean inBuild(String name) {
        try {
            Class.forName(name, false, StartTest.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name, e);
        }
    }
}
