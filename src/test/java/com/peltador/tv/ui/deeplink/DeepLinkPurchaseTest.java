package com.peltador.tv.ui.deeplink;

import static com.peltador.tv.ui.deeplink.DeepLinks.link;
import static com.peltador.tv.ui.deeplink.DeepLinks.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.home.HomeActivity;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
