package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventType;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import api.ApiFacade;
import app.core.AppConfigHolder;
import app.core2.AppResourceProvider;
import app.res.AppExecutors;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Up next is the episode after the playing one within its own season of the franchise the server
 * serves (franchise 1001: two seasons of two episodes), shown in the last ten seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class UpNextViewModelTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        // Read by the Application's onCreate (createAppConfig), which runs after this and sets the clients up.
        System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void upNextIsTheNextEpisodeOfTheSameSeason() throws Exception {

        UpNextViewModel viewModel = new UpNextViewModel("1001", AppExecutors.INSTANCE, ApiFacade.INSTANCE,
                AppResourceProvider.getInstance(), "en");
        LiveData<UpNextDetails> state = viewModel.getUpNextState();
        state.observeForever(value -> { });
        viewModel.getUpNextEpisode().observeForever(value -> { });

        // 600 s video at 592.5 s: 7 seconds left.
        viewModel.setCurrentVideoId("ep-1001-1-1");
        viewModel.onPlayerEvent(progress(592_500L, 600_000L));
        UpNextDetails details = await(state::getValue);
        assertNotNull("no up next for the first episode", details);
        assertEquals("ep-1001-1-2", details.getEpisodeId());
        assertTrue(details.getMessage(), details.getMessage().contains("7"));

        viewModel.onPlayerEvent(new Event(EventType.COMPLETED));
        ContentRatingItem next = viewModel.getUpNextEpisode().getValue();
        assertNotNull(next);
        assertEquals("ep-1001-1-2", next.getId());
        assertEquals("Season 1", next.getSeasonName());
        assertEquals(1, next.getIndex());

        // The last episode of season 1 has no up next: season 2 is not searched.
        viewModel.setCurrentVideoId("ep-1001-1-2");
        viewModel.onPlayerEvent(progress(595_000L, 600_000L));
        idle();
        assertNull(state.getValue());

        // More than ten seconds left: nothing shown yet.
        viewModel.setCurrentVideoId("ep-1001-1-1");
        viewModel.onPlayerEvent(progress(100_000L, 600_000L));
        idle();
        assertNull(state.getValue());
    }

    private static Event progress(long playhead, long duration) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("playheadPositionLong", playhead);
        properties.put("durationLong", duration);
        return new Event(EventType.PROGRESS, properties);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        return value.get();
    }
}
