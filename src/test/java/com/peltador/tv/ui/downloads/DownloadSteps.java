package com.peltador.tv.ui.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * The steps the downloads tests share. The queued icon spins without end, so the main looper never goes idle while a
 * download shows: these run the looper's due tasks (AppHost.until) instead of settling.
 */
final class DownloadSteps {
    private DownloadSteps() {
    }

    /** From the start, signed in as a member: Home → Harbour Lights → its episode "The Locked Chest"'s download button, until it shows {@code state}. */
    static AppHost downloadFromDetail(LocalServer server, DownloadButtonState state) {
        server.grantMembership("viewer@example.com");
        return downloadFromDetailNoMember(state);
    }

    /** As downloadFromDetail, but signed in while the account is no member (Detail's download asks only for a signed-in user). */
    static AppHost downloadFromDetailNoMember(DownloadButtonState state) {
        AppHost.signInBeforeLaunch("viewer@example.com", "secret123");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        host.settle(a -> a instanceof OnBoardingActivity, 5_000).findViewById(R.id.onboarding_done).performClick();
        Activity detail = AppHost.openHarbourLights(host);
        button(detail).performClick();
        until(() -> button(detail).getButtonState() == state);
        return host;
    }

    /** Back from Detail to Home, then the downloads tab, until it lists Harbour Lights. */
    static void openDownloadsTab(AppHost host) {
        host.top().finish();
        host.step();
        ((HomeActivity) host.top()).getBottomNavigation().setSelectedItemId(R.id.navigation_downloads);
        until(() -> AppHost.texts(host.top()).contains("Harbour Lights"));
    }

    /** In the downloads tab, the Harbour Lights row, until its series list shows "The Locked Chest". */
    static void openSeries(AppHost host) {
        clickable(host.top(), "Harbour Lights").performClick();
        until(() -> AppHost.texts(host.top()).contains("The Locked Chest"));
    }

    /**
     * Starts the download with the media file held after its first KB, opens the series in the downloads tab and pauses
     * the episode from its row's menu; returns once the row shows it paused (the hold is lifted by then).
     */
    static AppHost pauseInSeriesList(LocalServer server) {
        server.holdMedia(true);
        AppHost host = downloadFromDetail(server, DownloadButtonState.Downloading.INSTANCE);
        openDownloadsTab(host);
        openSeries(host);
        button(host.top()).performClick();
        long lookups = server.requests().stream().filter(r -> r.contains("/videos/ref:")).count();
        choose("Pause");
        // The pause reaches the video SDK once the video is looked up on the server; the rest of the file goes after that.
        until(() -> server.requests().stream().filter(r -> r.contains("/videos/ref:")).count() > lookups);
        AppHost.until(() -> false, 1_000);
        server.holdMedia(false);
        until(() -> button(host.top()).getButtonState() == DownloadButtonState.Paused.INSTANCE);
        return host;
    }

    /** The download button of the row showing "The Locked Chest" (rows are rebound as the state changes). */
    static DownloadButton button(Activity activity) {
        View row = AppHost.findText(activity.getWindow().getDecorView(), "The Locked Chest");
        assertNotNull(AppHost.texts(activity).toString(), row);
        while (row.findViewById(R.id.downloadButton) == null) row = (View) row.getParent();
        return row.findViewById(R.id.downloadButton);
    }

    /** The row (or its ancestor) with a click listener that shows this text. */
    static View clickable(Activity activity, String text) {
        View view = AppHost.findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + AppHost.texts(activity), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /**
     * Runs the activity {@code from} has started for a result until it finishes and hands its result back, as AppHost
     * does but without idling the looper (a queued icon spins in {@code from}); returns the finished activity.
     */
    static Activity followStarted(Activity from) {
        until(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started", next);
        Activity started;
        try {
            started = org.robolectric.Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), next.intent).create().start().resume().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        until(started::isFinishing);
        org.junit.Assert.assertTrue(started + " still open", started.isFinishing());
        org.robolectric.Shadows.shadowOf(from).callOnActivityResult(next.requestCode,
                org.robolectric.Shadows.shadowOf(started).getResultCode(), org.robolectric.Shadows.shadowOf(started).getResultIntent());
        return started;
    }

    /**
     * Waits until {@code from} asks for an activity of {@code type}, dropping the starts before it, and returns that
     * intent (checked by its intent: the row's spinning icon keeps an activity from being set up here).
     */
    static Intent startedIntent(Activity from, Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(started[0].getComponent().getClassName()));
        assertNotNull("nothing started", started[0]);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Picks the item with this title in the popup menu shown last (its list in the newest window), as a tap on it would. */
    static void choose(String title) {
        ListView[] list = new ListView[1];
        until(() -> (list[0] = menuList()) != null);
        assertNotNull("no menu", list[0]);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list[0].getAdapter().getItem(i);
            seen.append(item.getTitle()).append(' ');
            if (title.contentEquals(item.getTitle())) {
                list[0].performItemClick(null, i, list[0].getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError(title + " not in menu: " + seen);
    }

    @SuppressWarnings("unchecked")
    private static ListView menuList() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            List<View> views = (List<View>) field.get(global);
            for (int i = views.size() - 1; i >= 0; i--) {
                ListView found = find(views.get(i));
                if (found != null) return found;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ListView find(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0
                && ((ListView) view).getAdapter().getItem(0) instanceof MenuItem) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void until(BooleanSupplier done) {
        AppHost.until(done, 20_000);
    }
}
