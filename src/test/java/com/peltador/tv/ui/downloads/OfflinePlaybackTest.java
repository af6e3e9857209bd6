package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadSteps.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.playback.PlayVideoParams;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In the downloads tab a series opens its episodes, and a downloaded episode plays from the phone, not the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OfflinePlaybackTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void downloadedEpisodePlaysFromTheSeriesList() {
        AppHost host = DownloadSteps.downloadFromDetail(SERVER.server(), DownloadButtonState.Completed.INSTANCE);
        DownloadSteps.openDownloadsTab(host);

        DownloadSteps.openSeries(host);
        int mediaRequests = media();
        clickable(host.top(), "The Locked Chest").performClick();
        Intent player = DownloadSteps.startedIntent(host.top(), VideoPlayerActivity.class); // Detail's intent comes first

        // the player is asked to play the downloaded copy; nothing is fetched again
        PlayVideoParams params = null;
        for (String key : player.getExtras().keySet()) {
            if (player.getExtras().get(key) instanceof PlayVideoParams) params = (PlayVideoParams) player.getExtras().get(key);
        }
        assertTrue(params != null && params.isDownloaded());
        assertEquals(SERVER.server().requests().toString(), mediaRequests, media());
    }

    private static int media() {
        return (int) SERVER.server().requests().stream().filter(r -> r.contains("media/")).count();
    }
}
