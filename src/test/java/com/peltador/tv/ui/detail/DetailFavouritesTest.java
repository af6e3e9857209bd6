package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.peltador.tv.AppHost;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.R;
import api.ApiFacade;
import app.account.UserManager;
import com.sellanor.core.model.User;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Signed in, the floating menu adds the title to favourites and takes it off again, on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailFavouritesTest {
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

    /** Home, then the first title of its carousel (Harbour Lights), as a user taps it. */
    private static Activity openHarbourLights(AppHost host) {
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        firstCard(home.getWindow().getDecorView()).performClick();
        return host.settle(a -> a instanceof DetailActivity && AppHost.texts(a).contains("Low Tide"), 10_000);
    }

    @Test
    public void addsAndRemovesAFavourite() {
        User user = ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst();
        UserManager.INSTANCE.setUser(user);
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        host.settle(a -> a instanceof OnBoardingActivity, 5_000).findViewById(R.id.onboarding_done).performClick();
        Activity detail = openHarbourLights(host);
        host.settle(a -> a.findViewById(R.id.primaryAction).isShown(), 5_000);
        detail.findViewById(R.id.primaryAction).performClick();
        String session = UserManager.INSTANCE.getSessionId();

        detail.findViewById(R.id.topRow).performClick();
        host.settle(a -> AppHost.texts(a).contains(a.getString(R.string.in_hero_favorites_label)), 10_000);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains(detail.getString(R.string.in_hero_favorites_label)));
        assertTrue(server.requests().toString(), ApiFacade.INSTANCE.getFavorites(session).blockingFirst().toString().contains("franchiseId=1001"));

        detail.findViewById(R.id.topRow).performClick();
        host.settle(a -> AppHost.texts(a).contains(a.getString(R.string.add_to_favorites)), 10_000);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains(detail.getString(R.string.add_to_favorites)));
        assertTrue(server.requests().toString(), !ApiFacade.INSTANCE.getFavorites(session).blockingFirst().toString().contains("franchiseId=1001"));
    }

    static View firstCard(View v) {
        if (v instanceof androidx.cardview.widget.CardView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstCard(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

}
