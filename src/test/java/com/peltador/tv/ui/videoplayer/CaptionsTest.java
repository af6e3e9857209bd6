/*
 * Launches as a member, waits for Home, signs in and writes the captions preferences directly,
 * then plays the first episode until the video view is playing. It reads the AnalyticsController
 * from the playback analytics live data to check the recorded captions state. It then emits a
 * caption track selection on the player's event emitter and checks the stored language and the
 * recorded language name again.
 */
package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.PlaybackAnalytics;
import app.core2.AppPreferences;
import tracking.AnalyticsController;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With closed captions on in the settings, the player turns captions on in the language set for them; a caption
 * language the viewer picks in the player is kept as their language and reported to the playback analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptionsTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void captionsFollowTheSettingAndThePickedLanguage() throws Exception {
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        AppHost.signIn("viewer@example.com", "secret123");
        // Settings: closed captions on, in English.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("pref_global_cc_mode", true)
                .putString("pref_global_cc_language", "en").commit();
        // commit above writes the preferences synchronously, so they are in place before the
        // episode starts.
        AppHost.playFirstEpisode(home, 0);
        // The predicate waits for actual playback, not just the player activity, so the checks
        // read the player after playback began.
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && AppHost.videoView(a).isPlaying(), 20_000);

        BaseVideoView video = AppHost.videoView(player);
        assertTrue(video.getClosedCaptioningController().isCaptioningEnabled());
        // The session live data holds the current analytics session; the cast expects it to be an
        // AnalyticsController.
        AnalyticsController analytics = (AnalyticsController) PlaybackAnalytics.getSessionLiveData().getValue();
        Bundle recorded = analytics.getConfig().getState();
        assertEquals("on", recorded.getString("captionsStatus"));
        assertEquals("English", recorded.getString("languageName"));

        // The viewer picks French in the player's captions menu.
        Map<String, Object> track = new HashMap<>();
        // The event data carries the new track under the captionFormat key, built from the WebVTT
        // MIME type and the fr language code.
        track.put("captionFormat", BrightcoveCaptionFormat.createCaptionFormat("text/vtt", "fr"));
        video.getEventEmitter().emit(EventType.SELECT_CLOSED_CAPTION_TRACK, track);
        // The pause lets listeners of the emitted event store the language and update the
        // analytics state.
        host.settle(a -> true, 1_000);
        assertEquals("fr", AppPreferences.INSTANCE.getLanguage());
        // The state is read again from the same controller, so it shows the update the selection
        // made.
        assertEquals("French", analytics.getConfig().getState().getString("languageName"));
    }
}
