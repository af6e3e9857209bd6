package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadSteps.button;
import static com.peltador.tv.ui.downloads.DownloadSteps.choose;
import static com.peltador.tv.ui.downloads.DownloadSteps.until;
import static org.junit.Assert.assertEquals;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;

import java.io.File;

import localserver.LocalServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A download whose media file the server refuses shows as failed in the series list; once the server works again, the
 * row's menu "Download anyway" downloads it again to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RetryDownloadTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void failedDownloadIsDownloadedAnywayFromTheRowMenu() {
        LocalServer server = SERVER.server();
        server.failMedia(true); // the media file is answered with HTTP 500
        AppHost host = DownloadSteps.downloadFromDetail(server, DownloadButtonState.Expired.INSTANCE);
        DownloadSteps.openDownloadsTab(host);
        DownloadSteps.openSeries(host);
        assertEquals(DownloadButtonState.Expired.INSTANCE, button(host.top()).getButtonState());
        File dir = new File(host.top().getFilesDir(), "offline-videos");
        assertEquals(0, dir.listFiles().length);

        // the server works again: the row's menu downloads it anyway, to the end
        server.failMedia(false);
        button(host.top()).performClick();
        choose("Download anyway");
        until(() -> dir.listFiles().length == 1 && dir.listFiles()[0].length() == 4096);
        assertEquals(1, dir.listFiles().length);
        assertEquals(4096, dir.listFiles()[0].length());
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("GET /playback/v1/media/")).count());
    }
}
