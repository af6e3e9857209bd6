package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.brightcove.player.view.BaseVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import api.ApiFacade;
import app.account.UserManager;
import app.playback.PlayVideoParams;
import com.sellanor.core.model.User;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An episode watched before starts again where the viewer left it (the saved stream position Detail hands on), and goes on from there. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {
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
    public void playingSavesThePositionToTheServer() throws Exception {
        server.grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        User viewer = ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst();
        UserManager.INSTANCE.setUser(viewer);
        String session = viewer.getSession().getSessionId();

        // What the Detail screen hands on after the entitlement check for an episode saved at 25:00.
        home.startActivity(VideoPlayerActivity.Companion.createIntent(home, new PlayVideoParams("ep-1001-1-1",
                "The Locked Chest", false, 1500, 2880, "1001", "Harbour Lights", "EPISODE", "Season 1", 1, 1, null, false, "", "")));
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && videoView(a).isPlaying(), 20_000);

        int startedAt = videoView(player).getCurrentPosition() / 1000;
        assertTrue("player at " + startedAt + " s", startedAt >= 1500 && startedAt < 1560);
        // The next save carries on from there.
        host.settle(a -> savedPosition(session) > 0, 30_000);
        assertTrue("saved " + savedPosition(session), savedPosition(session) >= 1500);
    }

    static BaseVideoView videoView(Activity player) {
        return ((VideoPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.content_container)).baseVideoView;
    }

    /** The position the server keeps for episode ep-1001-1-1 of this session, or -1. */
    static int savedPosition(String session) {
        try (InputStream in = new URL(server.baseUrl() + "user/peltador/streamposition/" + session + "?episodeId=ep-1001-1-1").openStream()) {
            JsonArray positions = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("streamPositions");
            return positions.size() == 0 ? -1 : positions.get(0).getAsJsonObject().get("Position").getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }
}
