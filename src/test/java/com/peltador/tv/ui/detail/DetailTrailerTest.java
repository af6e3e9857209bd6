/*
 * The test launches the app to the Harbour Lights detail and clicks the trailer button. It reads
 * the started intent without consuming it, expects VideoPlayerActivity, and checks that the
 * PlayVideoParams extra carries reference id tr-1001 with the trailer flag set. It then waits for
 * detail to come back and for the host history to list the player.
 */
package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import android.content.Intent;
import android.os.Looper;
import static org.robolectric.Shadows.shadowOf;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;
import app.playback.PlayVideoParams;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Play trailer on a title's screen opens the player with the franchise's trailer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailTrailerTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void trailerButtonPlaysTheTrailer() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity detail = AppHost.openHarbourLights(host);
        detail.getWindow().getDecorView().findViewById(R.id.trailerButton).performClick();
        // Idling the main looper runs the click's queued work, so the start is recorded before
        // peekNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // Seen as started: the stand-in player plays the trailer to its end and closes at once.
        Intent started = shadowOf(detail).peekNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        PlayVideoParams params = started.getParcelableExtra("ARG_PLAY_VIDEO_PARAMS");
        assertEquals("tr-1001", params.getReferenceId());
        // Waits up to 10000 ms until an activity matching DetailActivity settles.
        host.settle(a -> a instanceof DetailActivity, 10_000);
        assertTrue("history " + host.history, host.history.contains(VideoPlayerActivity.class.getName()));
        assertTrue(params.isTrailer());
    }
}
