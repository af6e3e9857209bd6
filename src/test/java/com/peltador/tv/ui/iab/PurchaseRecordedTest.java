/*
 * Starts at the entitlement screen while signed out, signs in on the auth screen's sign-in tab,
 * and reaches the plans screen. Before buy is pressed on the monthly plan, the test records a
 * purchase in the billing client's test store. It then polls until no activity is left.
 * IabActivity and the EntitlementActivity captured by the Created callback must both have finished
 * with result code 100, and the server must have logged a POST ending in /inapppurchase/.
 * @AfterClass clears the recorded purchase along with the server and the property, so later
 * classes start with an empty store.
 */
package com.peltador.tv.ui.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.tabs.TabLayout;
import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.account.AuthActivity;
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.account.SignInFragment;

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
import org.robolectric.annotation.Config;

/**
 * The subscribe callout's entitlement check (signed out) → sign in → the plans; with a purchase the store reports (recorded by this test), buying
 * sends the purchase record to the server and the purchase and entitlement screens both end with 100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PurchaseRecordedTest {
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
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void purchaseSentToTheServer() {
        // Every created activity is collected because host.top() is null by the time of the
        // checks, so the entitlement screen can only be reached through this list.
        List<Activity> created = new ArrayList<>();
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Created(created));
        // Home's subscribe callout (shown signed out) starts the entitlement check with this intent.
        AppHost host = AppHost.launch(EntitlementActivity.class);

        AuthActivity auth = (AuthActivity) host.settle(a -> a instanceof AuthActivity, 10_000);
        ((TabLayout) auth.findViewById(R.id.tabs)).getTabAt(1).select();
        View form = null;
        // If several SignInFragments are present the last one wins; if none is, form stays null
        // and the field lookup below throws.
        for (androidx.fragment.app.Fragment f : auth.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignInFragment) {
                form = f.requireView();
            }
        }
        ((TextView) form.findViewById(R.id.emailInput)).setText("viewer@example.com");
        ((TextView) form.findViewById(R.id.passwordInput)).setText("secret123");
        form.findViewById(R.id.primaryButton).performClick();

        IabActivity iab = (IabActivity) host.settle(a -> a instanceof IabActivity && AppHost.texts(a).contains("$6.99"), 15_000);
        // The user pays in the store's own dialog.
        BillingClient.recordPurchaseForTest("com.peltador.tv", "peltador_monthly", "GPA.1234", "token-1");
        iab.findViewById(R.id.plan_monthly).performClick();
        iab.findViewById(R.id.button).performClick();

        // Up to 100 waits of 150 ms, about 15 seconds in all; a never-true condition makes each
        // settle wait out its timeout, and the loop ends early once nothing is on top.
        for (int i = 0; i < 100 && host.top() != null; i++) {
            host.settle(a -> false, 150);
        }
        assertEquals("history " + host.history, null, host.top());
        assertEquals(100, shadowOf(iab).getResultCode());
        // get() throws if no EntitlementActivity was created; otherwise the first one created is
        // the one checked.
        Activity entitlement = created.stream().filter(a -> a instanceof EntitlementActivity).findFirst().get();
        assertEquals(100, shadowOf(entitlement).getResultCode());
        // The request line is matched by its method prefix and its path suffix.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST ") && r.endsWith("/inapppurchase/")));
    }

    private static final class Created implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> created;

        Created(List<Activity> created) {
            this.created = created;
        }

        @Override public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }
}
