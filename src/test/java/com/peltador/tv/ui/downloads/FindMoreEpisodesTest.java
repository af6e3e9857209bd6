package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadSteps.clickable;
import static com.peltador.tv.ui.downloads.DownloadSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.detail.DetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Under a series' downloaded episodes, "Find more episodes" opens that series' Detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FindMoreEpisodesTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void findMoreOpensTheSeries() {
        AppHost host = DownloadSteps.downloadFromDetail(SERVER.server(), DownloadButtonState.Completed.INSTANCE);
        DownloadSteps.openDownloadsTab(host);
        DownloadSteps.openSeries(host);
        until(() -> AppHost.texts(host.top()).contains("Find more episodes"));
        Activity tab = host.top();
        while (shadowOf(tab).getNextStartedActivity() != null) {
            // drops earlier starts: the Detail this opens is checked by its intent (the row's animation keeps it from being set up)
        }

        clickable(tab, "Find more episodes").performClick();
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(tab).getNextStartedActivity()) != null);
        assertEquals(DetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("1001", started[0].getStringExtra("EXTRA_CONTENT_ID")); // Harbour Lights
    }
}
