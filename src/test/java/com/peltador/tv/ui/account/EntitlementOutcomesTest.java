package com.peltador.tv.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.peltador.tv.ui.iab.IabActivity;
import com.sellanor.core.model.User;

import api.ApiFacade;
import app.account.UserManager;
import app.playback.PlayVideoParams;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The entitlement check for the intents its callers send: play (stream check) and a list action (profile check).
 * Not a member → the plans; a member → 100 with the caller's extras; stream limit → 200/203; expired session → sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class EntitlementOutcomesTest {
    private static final String EMAIL = "viewer@example.com";
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void outcomes() {
        // The Application's own start-up posts (no stored user) land first, then the signed-in user.
        shadowOf(Looper.getMainLooper()).idle();
        User user = ApiFacade.INSTANCE.signIn(EMAIL, "secret123").blockingFirst();
        UserManager.INSTANCE.setUser(user);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity notMember = check(playIntent());
        assertEquals(IabActivity.class.getName(), notMember.getNextStartedActivityForResult().intent.getComponent().getClassName());

        SERVER.server().grantMembership(EMAIL);
        ShadowActivity member = check(playIntent());
        assertEquals(100, member.getResultCode());
        PlayVideoParams params = member.getResultIntent().getParcelableExtra("ARG_PLAY_VIDEO_PARAMS");
        assertEquals("ep-1001-1-1", params.getReferenceId());

        SERVER.server().setStreamCount(EMAIL, 4);
        ShadowActivity limit = check(playIntent());
        assertEquals(200, limit.getResultCode());
        assertEquals(203, limit.getResultIntent().getIntExtra(EntitlementActivity.getErrorSubcodeKey(), 0));

        // A stored session the server doesn't know: the profile check signs the user out and asks to sign in.
        Gson gson = new Gson();
        UserManager.INSTANCE.setUser(gson.fromJson(gson.toJson(user).replace(user.getSession().getSessionId(), "expired"), User.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent listAction = new Intent(RuntimeEnvironment.getApplication(), EntitlementActivity.class)
                .putExtra("EXTRA_FRANCHISE_ACTION", new app.detail.FranchiseAction.AddToWatchlist("1001"));
        ShadowActivity expired = check(listAction);
        assertEquals(AuthActivity.class.getName(), expired.getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(UserManager.INSTANCE.getUser());
    }

    /** The intent Home and Detail send to play an episode. */
    private static Intent playIntent() {
        Intent intent = EntitlementActivity.Companion.createIntentDefault(EntitlementActivity.Companion,
                RuntimeEnvironment.getApplication(), true, false, 0, null, null, 60, null);
        return intent.putExtra("ARG_PLAY_VIDEO_PARAMS", new PlayVideoParams("ep-1001-1-1", "The Locked Chest", false, 0, 0, "1001",
                "Harbour Lights", "episode", "Season 1", 1, 1, null, false, "", ""));
    }

    /** Starts the screen and waits until it finishes or starts another. */
    private static ShadowActivity check(Intent intent) {
        Activity activity = Robolectric.buildActivity(EntitlementActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        long end = System.currentTimeMillis() + 15_000;
        while (!activity.isFinishing() && shadow.peekNextStartedActivityForResult() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertFalse("still checking", !activity.isFinishing() && shadow.peekNextStartedActivityForResult() == null);
        return shadow;
    }
}
