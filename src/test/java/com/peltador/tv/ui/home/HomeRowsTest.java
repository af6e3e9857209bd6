package com.peltador.tv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import androidx.lifecycle.LiveData;


import java.util.ArrayList;
import java.util.List;

import api.ApiFacade;
import app.account.UserManager;
import app.browse.BrowseRow;
import app.core.AppConfigHolder;
import app.core2.AppResourceProvider;
import app.core2.ImageUrlBuilder;
import app.core2.Resource;
import app.core2.Success;
import app.res.AppExecutors;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab's rows come from the server's home menu: the settings file, pointed at the local
 * server, gives the API clients their address, and HomeViewModel2 turns the menu into browse rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRowsTest {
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
    public void browseRowsComeFromTheServersHomeMenu() throws Exception {
        assertEquals(server.baseUrl(), AppConfigHolder.INSTANCE.getConfig().getEndpoints().getApiUrl());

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
    }
}
