/*
 * Pausing comes first, through DownloadSteps.pauseInSeriesList, which leaves one part file in
 * offline-videos. The test then opens the row's download button menu and picks "Cancel download".
 * It waits for the empty-state text and expects the folder to be empty.
 */
package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadSteps.button;
import static com.peltador.tv.ui.downloads.DownloadSteps.choose;
import static com.peltador.tv.ui.downloads.DownloadSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A paused episode download is cancelled from its row's menu: its part file goes, and the tab has no downloads left. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CancelDownloadTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void cancelFromTheRowMenu() {
        AppHost host = DownloadSteps.pauseInSeriesList(SERVER.server());
        Activity home = host.top();
        File dir = new File(home.getFilesDir(), "offline-videos");
        // Exactly one file exists before the cancel, so the later count of zero shows that the
        // cancel removed it.
        assertEquals(1, dir.listFiles().length);

        button(home).performClick();
        choose("Cancel download");
        // until polls for up to 20000 ms. The assertion after it repeats the check and prints the
        // screen's texts if it fails.
        until(() -> AppHost.texts(home).contains("No downloads yet"));
        assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains("No downloads yet"));
        assertEquals(0, dir.listFiles().length);
    }
}
