package com.peltador.tv.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.home.HomeActivity;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Purchase links: by SKU they open the purchase screen over Home; by campaign they open it for
 * the campaign's purchase group and go Home once the purchase is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkPurchaseTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void purchaseAndCampaignLinksOpenThePurchaseScreen() {
        Activity bySku = open(link("acorn://action-purchase/sku-peltador_annual"));
        // One stack, newest first: the purchase screen on top of Home.
        Intent purchase = shadowOf(bySku).getNextStartedActivity();
        assertEquals(EntitlementActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("peltador_annual", purchase.getStringExtra("EXTRA_SKU"));
        assertEquals(HomeActivity.class.getName(), shadowOf(bySku).getNextStartedActivity().getComponent().getClassName());

        Activity byCampaign = open(link("acorn://action-signup_purchase/campaign-spring"));
        org.robolectric.shadows.ShadowActivity.IntentForResult campaign = shadowOf(byCampaign).getNextStartedActivityForResult();
        assertEquals(EntitlementActivity.class.getName(), campaign.intent.getComponent().getClassName());
        assertEquals("spring", campaign.intent.getStringExtra("EXTRA_PURCHASE_GROUP_NAME"));
        // The purchase screen reports the membership granted (100): Home opens and the link screen closes.
        shadowOf(byCampaign).receiveResult(campaign.intent, 100, new Intent());
        assertEquals(HomeActivity.class.getName(), shadowOf(byCampaign).getNextStartedActivity().getComponent().getClassName());
        assertTrue(byCampaign.isFinishing());
    }

    /** Opens the link as a tap on it does (the phone online); returns the link screen once it has started its next screen. */
    private static Activity open(Intent link) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        long end = System.currentTimeMillis() + 20_000;
        while (shadowOf(deepLink).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return deepLink;
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
