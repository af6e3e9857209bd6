package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadSteps.button;
import static com.peltador.tv.ui.downloads.DownloadSteps.choose;
import static com.peltador.tv.ui.downloads.DownloadSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.home.HomeActivity;

import java.io.File;

import app.account.UserManager;
import localserver.LocalServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In the series list, "Download anyway" by a viewer the app holds as no member opens the entitlement check; the viewer has
 * meanwhile become a member (the server says so), so the check answers 100 and the episode is downloaded to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DownloadNetworkPromptTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void downloadAnywayAsNoMemberGoesThroughTheEntitlementCheck() {
        LocalServer server = SERVER.server();
        server.failMedia(true); // the first download fails
        AppHost host = DownloadSteps.downloadFromDetailNoMember(DownloadButtonState.Expired.INSTANCE);
        DownloadSteps.openDownloadsTab(host);
        DownloadSteps.openSeries(host);
        server.failMedia(false);
        server.grantMembership("viewer@example.com"); // subscribed elsewhere: the app still holds the old profile
        assertFalse(UserManager.isMembershipActive());

        button(host.top()).performClick();
        choose("Download anyway");
        Activity entitlement = DownloadSteps.followStarted(host.top()); // the check fetches the profile: a member now
        assertEquals(EntitlementActivity.class, entitlement.getClass());
        assertEquals(100, shadowOf(entitlement).getResultCode());
        assertTrue(UserManager.isMembershipActive());

        // the series list downloads the current item: it runs to the end
        File dir = new File(host.top().getFilesDir(), "offline-videos");
        until(() -> dir.listFiles().length == 1 && dir.listFiles()[0].length() == 4096);
        assertEquals(HomeActivity.class, host.top().getClass());
        assertEquals(1, dir.listFiles().length);
        assertEquals(4096, dir.listFiles()[0].length());
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("GET /playback/v1/media/")).count());
    }
}
