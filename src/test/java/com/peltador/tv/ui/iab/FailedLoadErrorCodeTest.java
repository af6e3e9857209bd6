/*
 * Launches the app, switches Home to the search tab, then stops the local server and opens the
 * subscription screen so that its load fails. The test then waits for the combined error code to
 * appear as text. SnackbarWatcher hooks the content view of each IabActivity as it is created.
 * collect walks every child added there and stores each non-empty text in the static snackbars
 * list that the wait and the assertion search.
 */
package com.peltador.tv.ui.iab;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A screen whose load fails shows the error code: the search tab (an ErrorScreenFragment) sets the screen
 * (SEARCH 17); the server goes away; the subscription screen's sku list call fails (ErrorLoggingInterceptor
 * tags it SKU_LIST 24, no response 000, no internal code 000) and the screen shows the code with its own
 * error (service error 20: 220) in a snackbar.
 */
@RunWith(RobolectricTestRunner.class)
public class FailedLoadErrorCodeTest {
    /**
     * Static so that the watcher registered on the Application and the test share one list;
     * nothing clears it, so it keeps texts for the whole class run.
     */
    static final List<String> snackbars = new ArrayList<>();
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void clearServer() {
        // Only the property is cleared here, because the server was already stopped inside the
        // test.
        System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
    }

    /** Records the texts of every view (the snackbar) added to a purchase screen's content. */
    static final class SnackbarWatcher implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle state) {
            // Only purchase screens are watched; the listener fires for direct children of the
            // content frame, and collect descends into them.
            if (activity instanceof IabActivity) {
                ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                        new ViewGroup.OnHierarchyChangeListener() {
                            @Override public void onChildViewAdded(View parent, View child) { collect(child); }
                            @Override public void onChildViewRemoved(View parent, View child) { }
                        });
            }
        }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    /**
     * A depth-first walk: a TextView with text is recorded, and the loop condition fails at once
     * for views that are not groups, which ends the recursion at leaves.
     */
    static void collect(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            snackbars.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorCode() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new SnackbarWatcher());
        AppHost host = AppHost.launch(SplashActivity.class);
        HomeActivity home = (HomeActivity) host.settle(a -> a instanceof HomeActivity, 20_000);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_search);
        // Opening search first makes it the current screen, which supplies the leading 17 of the
        // expected code.
        host.settle(a -> a.findViewById(R.id.search_view) != null, 5_000);

        // The server is stopped only after Home and search have loaded, so the first call to fail
        // is the subscription screen's sku list call.
        server.stop();
        home.startActivity(IabActivity.Companion.createIntent(home, IabActivity.SUBSCRIPTION_NONE_TYPE, ""));
        // The expected text joins 17 and 24, then the two 000 parts, then 220; the test polls
        // because the snackbar appears only after the failed call returns.
        host.settle(a -> snackbars.contains("1724-000000-220"), 10_000);

        assertTrue(host.history.contains(IabActivity.class.getName()));
        assertTrue("shown: " + snackbars, snackbars.contains("1724-000000-220"));
    }
}
