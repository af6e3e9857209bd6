/*
 * The test downloads the episode from detail as a member until its button shows Completed. It
 * checks that offline-videos holds a single non-empty file. Then it goes back to Home's downloads
 * tab and expects Harbour Lights to be listed.
 */
package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadSteps.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A member downloads an episode from Detail: the button runs to completed, the file is on the phone, the downloads tab lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DownloadFromDetailTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void episodeDownloadsAndShowsInTheDownloadsTab() {
        AppHost host = DownloadSteps.downloadFromDetail(SERVER.server(), DownloadButtonState.Completed.INSTANCE);
        Activity detail = host.top();

        // Reaching Completed is also what downloadFromDetail waited for, so this confirms that the
        // state held once the wait ended.
        assertEquals(DownloadButtonState.Completed.INSTANCE, button(detail).getButtonState());
        File dir = new File(detail.getFilesDir(), "offline-videos");
        // isDirectory is checked first because listFiles returns null on a missing folder; &&
        // stops before it. The server's request log is the failure message.
        assertTrue(SERVER.server().requests().toString(), dir.isDirectory() && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        DownloadSteps.openDownloadsTab(host);
        // openDownloadsTab finishes detail and selects the tab, so Home must now be the top
        // activity.
        assertEquals(HomeActivity.class, host.top().getClass());
        assertTrue(AppHost.texts(host.top()).toString(), AppHost.texts(host.top()).contains("Harbour Lights"));
    }
}
