/*
 * Before the app starts, the test grants the viewer membership on the local server, signs in and
 * stores a 600-second position for ep-1001-1-2. It then goes from splash through onboarding to
 * Harbour Lights and taps Low Tide. The resume dialog, found by its fragment tag, must appear, and
 * its positive button leads to EntitlementActivity. The test starts that screen and answers it
 * with result 100 by hand through AppHost. The detail screen must then start VideoPlayerActivity
 * for that episode at 590 seconds.
 */
package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;
import app.playback.PlayVideoParams;
import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.R;
import api.ApiFacade;
import app.util.UserUtils;
import android.content.Intent;
import static org.robolectric.Shadows.shadowOf;
import com.sellanor.core.model.User;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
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
    /**
     * The server keeps the membership and saved position set up at the start of the test.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void resumesAnEpisodeBehindTheEntitlementCheck() {
        // Membership is granted on the server before sign-in.
        SERVER.server().grantMembership("viewer@example.com");
        User user = AppHost.signIn("viewer@example.com", "secret123");
        // Saved with the signed-in user's session and blocked on, so the position is on the server
        // before the detail screen asks for it.
        ApiFacade.INSTANCE.saveStreamPosition("ep-1001-1-2", 600, UserUtils.getSessionIdOf(user)).blockingFirst();
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        host.settle(a -> a instanceof OnBoardingActivity, 5_000).findViewById(R.id.onboarding_done).performClick();
        Activity detail = AppHost.openHarbourLights(host);

        // Low Tide is the episode whose position was saved, as the reference id checked at the end
        // shows.
        AppHost.clickText(detail, "Low Tide");
        host.settle(a -> dialog(a) != null, 5_000);
        // settle can stop on its limit, so the dialog is checked again, with the server's requests
        // in the message.
        assertTrue("no resume dialog; requests " + SERVER.server().requests(), dialog(detail) != null);
        ((androidx.appcompat.app.AlertDialog) dialog(detail).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Started and answered by hand: AppHost hands every result to the bottom activity of its stack.
        Activity entitlement = AppHost.startedFor(detail, 100);
        // The activity started for detail must be the entitlement check, not the player.
        assertEquals(EntitlementActivity.class, entitlement.getClass());
        // 100 is the code for a granted membership, the same one DeepLinkPurchaseTest uses for the
        // purchase screen.
        AppHost.answer(entitlement, detail, 100);
        // The entitlement screen's own result code must be 100 as well as the code delivered to
        // detail.
        assertEquals(100, shadowOf(entitlement).getResultCode());
        // peek does not consume the intent, so the get on the next line still returns it.
        AppHost.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayVideoParams params = play.getParcelableExtra("ARG_PLAY_VIDEO_PARAMS");
        assertEquals("ep-1001-1-2", params.getReferenceId());
        // 600 stored, less the 10-second rewind for the session's first resume, gives 590.
        assertEquals(590, params.getVideoPositionSecs());
    }

    /**
     * Returns null for activities that are not FragmentActivity, so settle's predicate can be
     * tried on any activity that comes up.
     */
    private static DialogFragment dialog(Activity a) {
        return a instanceof FragmentActivity ? (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("FRAG_TAG_RESUME_DIALOG") : null;
    }
}
