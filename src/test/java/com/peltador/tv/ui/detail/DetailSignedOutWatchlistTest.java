package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltador.tv.AppHost;
import android.os.Looper;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import static org.robolectric.Shadows.shadowOf;
import com.peltador.tv.R;
import com.peltador.tv.ui.account.AuthActivity;
import com.peltador.tv.ui.account.EntitlementActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.tabs.TabLayout;
import api.ApiFacade;
import app.account.UserManager;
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
 * Signed out, "Add to watchlist" asks the user to sign in first; after signing in on the
 * entitlement path the title is on the account's watchlist on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailSignedOutWatchlistTest {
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
    public void watchlistAfterSignIn() {
        server.grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity detail = openHarbourLights(host);
        host.settle(a -> a.findViewById(R.id.primaryAction).isShown(), 5_000);
        detail.findViewById(R.id.primaryAction).performClick();
        detail.findViewById(R.id.bottomRow).performClick();
        host.settle(a -> dialog(a) != null, 5_000);
        AlertDialog prompt = (AlertDialog) dialog(detail).getDialog();
        assertEquals(detail.getString(R.string.sign_in_dialog_message), textOf(prompt));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // From here each screen is started and answered by hand: AppHost hands every result to the
        // bottom activity of its stack (Robolectric records started activities globally).
        Activity entitlement = startedFor(detail, 1001);
        assertEquals(EntitlementActivity.class, entitlement.getClass());
        Activity auth = startedFor(entitlement, 100);
        assertEquals(AuthActivity.class, auth.getClass());
        ((TabLayout) auth.findViewById(R.id.tabs)).getTabAt(1).select();
        until(() -> visible(auth.getWindow().getDecorView(), R.id.emailInput) != null);
        View form = auth.getWindow().getDecorView();
        ((TextView) visible(form, R.id.emailInput)).setText("viewer@example.com");
        ((TextView) visible(form, R.id.passwordInput)).setText("secret123");
        visible(form, R.id.primaryButton).performClick();
        answer(auth, entitlement, 100);
        answer(entitlement, detail, 1001);

        String session = UserManager.INSTANCE.getSessionId();
        until(() -> ApiFacade.INSTANCE.getWatchlist(session).blockingFirst().toString().contains("franchiseId=1001"));
        assertTrue(server.requests().toString(), ApiFacade.INSTANCE.getWatchlist(session).blockingFirst().toString().contains("franchiseId=1001"));
        until(() -> AppHost.texts(detail).contains(detail.getString(R.string.in_hero_watchlist_label)));
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains(detail.getString(R.string.in_hero_watchlist_label)));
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
        return a instanceof FragmentActivity ? (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("AUTHORIZE_DIALOG_TAG") : null;
    }

    private static String textOf(AlertDialog d) {
        return String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
    }

    /** The shown view with this id (the sign-in and sign-up tabs share their ids). */
    private static View visible(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visible(((ViewGroup) v).getChildAt(i), id);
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
