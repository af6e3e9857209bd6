/*
 * The test downloads the episode to completion and opens the downloads tab. It then fakes a left
 * swipe on the first row with hand-built touch events sent to the decor view. Once the row's
 * foreground has slid at least the background's width, a tap at the starting point opens the
 * series menu, where "Delete series" is chosen. The test expects the empty-state text and an empty
 * offline-videos folder.
 */
package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadSteps.choose;
import static com.peltador.tv.ui.downloads.DownloadSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In the downloads tab a swipe on a series row reveals its action; tapping it opens the series menu, whose "Delete series"
 * removes the downloaded episodes: the file is gone and the tab says there are no downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DeleteSeriesTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void swipeRevealsTheSeriesMenuWhichDeletesIt() {
        AppHost host = DownloadSteps.downloadFromDetail(SERVER.server(), DownloadButtonState.Completed.INSTANCE);
        DownloadSteps.openDownloadsTab(host);
        Activity home = host.top();
        File dir = new File(home.getFilesDir(), "offline-videos");
        assertEquals(1, dir.listFiles().length);

        View row = ((RecyclerView) home.findViewById(R.id.downloadsRecycler)).getChildAt(0);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // Screen coordinates are used: the point is 10 px inside the row's right edge, at its
        // vertical middle. For example, a row at x 0 with width 400 gives a start at 390.
        float x = at[0] + row.getWidth() - 10;
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(home, t, MotionEvent.ACTION_DOWN, x, y); // swipe left
        // Ten moves 10 ms apart each step 30 px left, reaching 300 px left at 100 ms; from 390
        // that ends at 90.
        for (int i = 1; i <= 10; i++) {
            touch(home, t + 10 * i, MotionEvent.ACTION_MOVE, x - 30 * i, y);
        }
        // The up event at 120 ms lands at the last move's position and ends the gesture.
        touch(home, t + 120, MotionEvent.ACTION_UP, x - 300, y);
        View foreground = row.findViewById(R.id.btnAction);
        // Waits until the foreground is translated by at least the background view's width, which
        // means the whole action area is exposed.
        until(() -> foreground.getTranslationX() <= -row.findViewById(R.id.background).getWidth());
        assertTrue(foreground.getTranslationX() < 0);
        // The tap reuses the starting point, which now lies over the revealed action. Its
        // timestamps come after the swipe's, so event times keep increasing.
        touch(home, t + 1000, MotionEvent.ACTION_DOWN, x, y); // tap the revealed action
        touch(home, t + 1050, MotionEvent.ACTION_UP, x, y);

        choose("Delete series");
        until(() -> AppHost.texts(home).contains("No downloads yet"));
        assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains("No downloads yet"));
        assertEquals(0, dir.listFiles().length);
    }

    private static void touch(Activity activity, long time, int action, float x, float y) {
        // Down time and event time are both set to the same value, and the meta state is 0. The
        // event is recycled only after dispatch has returned.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }
}
