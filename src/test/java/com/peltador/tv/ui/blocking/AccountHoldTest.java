package com.peltador.tv.ui.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account-hold notice as EntitlementActivity opens it: title, text with the franchise, a button to Play's subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class AccountHoldTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void noticeOpensTheStoresSubscriptionPage() {
        Intent intent = AccountHoldBlockingActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "Midsomer Murders");
        AccountHoldBlockingActivity hold = Robolectric.buildActivity(AccountHoldBlockingActivity.class, intent).setup().get();

        assertTrue(AppHost.texts(hold).toString(), AppHost.texts(hold).containsAll(java.util.List.of(
                "Your account is on hold",
                "There is a problem with the payment for your Midsomer Murders subscription."
                        + " Update your payment method in Google Play to keep watching.",
                "Fix payment")));

        hold.findViewById(R.id.action_button).performClick();
        Intent store = shadowOf(hold).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());

        hold.findViewById(R.id.blocking_image_first).performClick();
        assertTrue(hold.isFinishing());
    }
}
