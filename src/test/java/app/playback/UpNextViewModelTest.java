package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Logger;

import api.ApiFacade;
import app.core.AppConfigHolder;
import app.core2.AppResourceProvider;
import app.error.ErrorCodeFormatter;
import app.error.ErrorManager;
import app.error.NewRelicErrorReporter;
import app.res.AppExecutors;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Up next is the episode after the playing one within its own season of the franchise the server
 * serves (franchise 1001: two seasons of two episodes), shown in the last ten seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpNextViewModelTest {

    @Test
    public void upNextIsTheNextEpisodeOfTheSameSeason() throws Exception {
        LocalServer server = LocalServer.start(0);
        try {
            System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            AppConfigHolder.Endpoints endpoints = AppConfigKt.createAppConfig(AppConfigHolder.INSTANCE, app).getEndpoints();
            ErrorCodeFormatter formatter = new ErrorCodeFormatter();
            ApiFacade.INSTANCE.initClients("2.0.41", "2.0.41", endpoints.getClientKey(), endpoints.getCmsKey(),
                    endpoints.getClientKey(), endpoints.getApiUrl(), endpoints.getUpgradesUrl(),
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, false,
                    new ErrorManager(new NewRelicErrorReporter(formatter, Logger.getGlobal()), formatter), -1L, -1L, -1L);
            AppResourceProvider.init(app, app.getResources());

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
        } finally {
            System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
            server.stop();
        }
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
