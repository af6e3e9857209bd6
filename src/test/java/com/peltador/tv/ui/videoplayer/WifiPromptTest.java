/*
 * Turns on the app's Wi-Fi-only streaming preference, starts an episode, then fakes a move to
 * mobile data with Robolectric's connectivity shadow and a CONNECTIVITY_ACTION broadcast. The
 * player must then show an AlertDialog with the dialog_message_wifi text while the video is
 * paused. Pressing the dialog's positive button must resume playback, with the player still in
 * front.
 */
package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * When the phone leaves Wi-Fi for mobile data while a viewer who streams over Wi-Fi only watches, the player pauses
 * and asks whether to go on streaming; going on resumes playback.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiPromptTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void leavingWifiPausesAndAsks() throws Exception {
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        AppHost.signIn("viewer@example.com", "secret123");
        // The viewer streams over Wi-Fi only (the app's setting).
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("pref_wifi_video_playback", true).commit();
        // commit() writes the preference synchronously, so it is in place before playback starts.
        AppHost.playFirstEpisode(home, 0);
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && AppHost.videoView(a).isPlaying(), 20_000);

        // The phone moves to mobile data.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Drops the networks the shadow holds, so the mobile one added next is the only one.
        connectivity.clearAllNetworks();
        connectivity.addNetwork(ShadowNetwork.newInstance(7), mobile);
        // getActiveNetworkInfo now answers with mobile, for code that queries it rather than
        // reading the broadcast.
        connectivity.setActiveNetworkInfo(mobile);
        // A sticky broadcast is also delivered to receivers registered after it was sent.
        player.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
        // Any alert dialog showing up ends the wait; the asserts below check that it is the Wi-Fi
        // prompt.
        host.settle(a -> ShadowAlertDialog.getLatestAlertDialog() != null, 5_000);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Compared with the string resource rather than with a literal text.
        assertEquals(player.getString(R.string.dialog_message_wifi), shadowOf(prompt).getMessage().toString());
        assertFalse(AppHost.videoView(player).isPlaying());

        // The positive button means going on streaming over mobile data.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(a -> AppHost.videoView(a).isPlaying(), 5_000);
        assertTrue(AppHost.videoView(player).isPlaying());
        // Going on keeps the player in front rather than closing it.
        assertEquals(VideoPlayerActivity.class, host.top().getClass());
    }
}
