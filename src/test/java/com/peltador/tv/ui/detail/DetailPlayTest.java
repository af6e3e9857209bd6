package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltador.tv.AppHost;
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;
import app.playback.PlayVideoParams;
import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.R;
import api.ApiFacade;
import app.account.UserManager;
import app.util.UserUtils;
import android.os.Looper;
import android.content.Intent;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import static org.robolectric.Shadows.shadowOf;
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

/**
 * An episode the member has watched part of: the resume dialog, then the entitlement check, then
 * the player from the stored position (less the 10-second rewind for a session's first resume).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailPlayTest {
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
    public void resumesAnEpisodeBehindTheEntitlementCheck() {
        server.grantMembership("viewer@example.com");
        User user = ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst();
        UserManager.INSTANCE.setUser(user);
        ApiFacade.INSTANCE.saveStreamPosition("ep-1001-1-2", 600, UserUtils.getSessionIdOf(user)).blockingFirst();
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        host.settle(a -> a instanceof OnBoardingActivity, 5_000).findViewById(R.id.onboarding_done).performClick();
        Activity detail = openHarbourLights(host);

        row(detail.getWindow().getDecorView(), "Low Tide").performClick();
        host.settle(a -> dialog(a) != null, 5_000);
        assertTrue("no resume dialog; requests " + server.requests(), dialog(detail) != null);
        ((androidx.appcompat.app.AlertDialog) dialog(detail).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Started and answered by hand: AppHost hands every result to the bottom activity of its stack.
        Activity entitlement = startedFor(detail, 100);
        assertEquals(EntitlementActivity.class, entitlement.getClass());
        answer(entitlement, detail, 100);
        assertEquals(100, shadowOf(entitlement).getResultCode());
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayVideoParams params = play.getParcelableExtra("ARG_PLAY_VIDEO_PARAMS");
        assertEquals("ep-1001-1-2", params.getReferenceId());
        assertEquals(590, params.getVideoPositionSecs());
    }

    /** Starts, as the system would, the activity that {@code from} just asked for with this request code. */
    private static Activity startedFor(Activity from, int requestCode) {
        until(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        try {
            return Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Once {@code finished} has finished, gives its result back to the activity that asked for it. */
    private static void answer(Activity finished, Activity asker, int requestCode) {
        until(finished::isFinishing);
        assertTrue(finished + " still open", finished.isFinishing());
        shadowOf(asker).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Runs the main looper until {@code done} holds (the network answers on other threads), at most 15 s. */
    private static void until(java.util.function.BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static DialogFragment dialog(Activity a) {
        return a instanceof FragmentActivity ? (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("FRAG_TAG_RESUME_DIALOG") : null;
    }

    /** The list row (a clickable ancestor) showing this text. */
    private static View row(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
