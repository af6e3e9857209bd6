package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadSteps.button;
import static com.peltador.tv.ui.downloads.DownloadSteps.choose;
import static com.peltador.tv.ui.downloads.DownloadSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;

import java.io.File;

import localserver.LocalServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In the downloads tab an episode's download is paused from its row's menu, then downloaded again to the end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DownloadActionsTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void pauseAndDownloadAgainFromTheRowMenu() {
        LocalServer server = SERVER.server();
        AppHost host = DownloadSteps.pauseInSeriesList(server); // paused from the row's menu while it downloads
        assertEquals(DownloadButtonState.Paused.INSTANCE, button(host.top()).getButtonState());
        File dir = new File(host.top().getFilesDir(), "offline-videos");
        assertTrue(dir.listFiles()[0].length() < 4096);

        // download again: it runs to the end
        button(host.top()).performClick();
        choose("Download again");
        until(() -> dir.listFiles().length == 1 && dir.listFiles()[0].length() == 4096);
        assertEquals(4096, dir.listFiles()[0].length());
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("GET /playback/v1/media/")).count());
    }
}
