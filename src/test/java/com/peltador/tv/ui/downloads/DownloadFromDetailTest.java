package com.peltador.tv.ui.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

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

/** A member downloads an episode from Detail: the button runs to completed, the file is on the phone, the downloads tab lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DownloadFromDetailTest {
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
    public void episodeDownloadsAndShowsInTheDownloadsTab() {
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

        assertEquals(DownloadButtonState.Completed.INSTANCE, button(detail).getButtonState());
        File dir = new File(detail.getFilesDir(), "offline-videos");
        assertTrue(server.requests().toString(), dir.isDirectory() && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        detail.finish();
        step(host); // back to Home (settle would wait for the looper to go idle, which a spinning icon prevents)
        ((HomeActivity) host.top()).getBottomNavigation().setSelectedItemId(R.id.navigation_downloads);
        until(() -> AppHost.texts(host.top()).contains("Harbour Lights"));
        assertEquals(HomeActivity.class, host.top().getClass());
        assertTrue(AppHost.texts(host.top()).toString(), AppHost.texts(host.top()).contains("Harbour Lights"));
    }

    /** AppHost's own round of the system's work (a finished activity leaves, the one below resumes). */
    static void step(AppHost host) {
        try {
            java.lang.reflect.Method step = AppHost.class.getDeclaredMethod("step");
            step.setAccessible(true);
            step.invoke(host);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The download button of the episode row "The Locked Chest" (rows are rebound as the state changes). */
    static DownloadButton button(Activity detail) {
        View row = find(detail.getWindow().getDecorView(), v -> v instanceof TextView && "The Locked Chest".contentEquals(((TextView) v).getText()));
        while (row.findViewById(R.id.downloadButton) == null) row = (View) row.getParent();
        return row.findViewById(R.id.downloadButton);
    }

    /** Runs the main looper's tasks until done holds (at most 20 s): a spinning icon never lets it go idle. */
    static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static View find(View v, java.util.function.Predicate<View> test) {
        if (test.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
