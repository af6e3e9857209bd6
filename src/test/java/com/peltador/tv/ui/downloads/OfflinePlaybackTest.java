package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadFromDetailTest.button;
import static com.peltador.tv.ui.downloads.DownloadFromDetailTest.find;
import static com.peltador.tv.ui.downloads.DownloadFromDetailTest.step;
import static com.peltador.tv.ui.downloads.DownloadFromDetailTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.playback.PlayVideoParams;
import android.view.View;
import android.widget.TextView;

import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.splash.SplashActivity;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;

import api.ApiFacade;
import app.account.UserManager;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In the downloads tab a series opens its episodes, and a downloaded episode plays from the phone, not the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OfflinePlaybackTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void downloadedEpisodePlaysFromTheSeriesList() {
        server.grantMembership("viewer@example.com");
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        host.settle(a -> a instanceof OnBoardingActivity, 5_000).findViewById(R.id.onboarding_done).performClick();
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        find(home.getWindow().getDecorView(), v -> v instanceof androidx.cardview.widget.CardView && v.hasOnClickListeners()).performClick();
        Activity detail = host.settle(a -> a instanceof DetailActivity && AppHost.texts(a).contains("The Locked Chest"), 10_000);
        button(detail).performClick();
        until(() -> button(detail).getButtonState() == DownloadButtonState.Completed.INSTANCE);
        detail.finish();
        step(host);
        ((HomeActivity) host.top()).getBottomNavigation().setSelectedItemId(R.id.navigation_downloads);
        until(() -> AppHost.texts(host.top()).contains("Harbour Lights"));

        clickable(host.top(), "Harbour Lights").performClick();
        until(() -> AppHost.texts(host.top()).contains("The Locked Chest"));
        int mediaRequests = media();
        clickable(host.top(), "The Locked Chest").performClick();
        Activity tab = host.top();
        Intent[] started = new Intent[1];
        until(() -> {
            Intent next = shadowOf(tab).getNextStartedActivity(); // Detail's intent first, then the player's
            if (next != null) started[0] = next;
            return next != null && VideoPlayerActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // the player is asked to play the downloaded copy; nothing is fetched again
        Intent player = started[0];
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        PlayVideoParams params = null;
        for (String key : player.getExtras().keySet()) {
            if (player.getExtras().get(key) instanceof PlayVideoParams) params = (PlayVideoParams) player.getExtras().get(key);
        }
        assertTrue(params != null && params.isDownloaded());
        assertEquals(server.requests().toString(), mediaRequests, media());
    }

    private static int media() {
        return (int) server.requests().stream().filter(r -> r.contains("media/")).count();
    }

    /** The clickable row (or ancestor) showing this text. */
    private static View clickable(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), x -> x instanceof TextView && x.isShown() && text.contentEquals(((TextView) x).getText()));
        assertTrue(text + " in " + AppHost.texts(activity), v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }
}
