package com.peltador.tv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import api.ApiFacade;
import app.account.UserManager;
import app.browse.BrowseRow;
import app.core.AppConfigHolder;
import app.core2.AppPreferences;
import app.core2.AppResourceProvider;
import app.core2.ImageUrlBuilder;
import app.core2.Resource;
import app.core2.Success;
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
 * The home tab's rows come from the server's home menu: the settings file, pointed at the local
 * server, gives the API clients their address, and HomeViewModel2 turns the menu into browse rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeRowsTest {

    @Test
    public void browseRowsComeFromTheServersHomeMenu() throws Exception {
        LocalServer server = LocalServer.start(0);
        try {
            System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            AppConfigHolder.AppConfig config = AppConfigKt.createAppConfig(AppConfigHolder.INSTANCE, app);
            assertEquals(server.baseUrl(), config.getEndpoints().getApiUrl());

            AppConfigHolder.Endpoints endpoints = config.getEndpoints();
            ErrorCodeFormatter formatter = new ErrorCodeFormatter();
            ApiFacade.INSTANCE.initClients("2.0.41", "2.0.41", endpoints.getClientKey(), endpoints.getCmsKey(),
                    endpoints.getClientKey(), endpoints.getApiUrl(), endpoints.getUpgradesUrl(),
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, false,
                    new ErrorManager(new NewRelicErrorReporter(formatter, Logger.getGlobal()), formatter), -1L, -1L, -1L);
            AppPreferences.INSTANCE.init(PreferenceManager.getDefaultSharedPreferences(app), new Gson());
            UserManager.initialize(AppPreferences.INSTANCE);
            AppResourceProvider.init(app, app.getResources());

            HomeViewModel2 viewModel = new HomeViewModel2(ApiFacade.INSTANCE, AppExecutors.INSTANCE,
                    new ImageUrlBuilder(ApiFacade.INSTANCE, new Point(1080, 1920)), "en", UserManager.INSTANCE,
                    AppResourceProvider.getInstance());
            LiveData<Object> rows = viewModel.getBrowseItems();
            rows.observeForever(value -> { });
            long end = System.currentTimeMillis() + 10_000;
            while (!(rows.getValue() instanceof Success) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            List<String> names = new ArrayList<>();
            Object value = rows.getValue();
            assertTrue("browse rows: " + value + ", requests: " + server.requests(), value instanceof Success);
            for (Object row : (List) ((Resource) value).getData()) {
                names.add(((BrowseRow) row).getName());
            }
            assertTrue("row names " + names, names.contains("Mysteries"));
        } finally {
            System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
            server.stop();
        }
    }
}
