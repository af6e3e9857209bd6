/*
 * A signed-out viewer asks to add Harbour Lights to the watchlist, confirms the sign-in prompt,
 * and signs in through the entitlement and auth screens. The test then checks the watchlist on the
 * server and the label on the detail screen. The test starts each screen itself and passes each
 * result back itself, answering auth first and then entitlement. The helpers find views: dialog
 * finds the prompt by its fragment tag, textOf reads its message, and visible finds the first
 * shown view with an id.
 */
package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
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
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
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
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void watchlistAfterSignIn() {
        // Membership is granted on the server before the app starts, so it is already in place
        // when this email signs in later in the test.
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity detail = AppHost.openHarbourLights(host);
        // Waits up to 5000 ms for the primary action to be shown; a click on a view not yet laid
        // out would be meaningless.
        host.settle(a -> a.findViewById(R.id.primaryAction).isShown(), 5_000);
        detail.findViewById(R.id.primaryAction).performClick();
        detail.findViewById(R.id.bottomRow).performClick();
        // dialog returns null until the fragment tagged AUTHORIZE_DIALOG_TAG is added, so this
        // polls for the prompt to exist.
        host.settle(a -> dialog(a) != null, 5_000);
        AlertDialog prompt = (AlertDialog) dialog(detail).getDialog();
        assertEquals(detail.getString(R.string.sign_in_dialog_message), textOf(prompt));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // From here each screen is started and answered by hand: AppHost hands every result to the
        // bottom activity of its stack (Robolectric records started activities globally).
        Activity entitlement = AppHost.startedFor(detail, 1001);
        // startedFor looks up the activity that detail started with request code 1001; it must be
        // the entitlement screen.
        assertEquals(EntitlementActivity.class, entitlement.getClass());
        Activity auth = AppHost.startedFor(entitlement, 100);
        assertEquals(AuthActivity.class, auth.getClass());
        ((TabLayout) auth.findViewById(R.id.tabs)).getTabAt(1).select();
        // The email field appears only after the second tab is selected, and the tabs share ids,
        // so the wait uses visible rather than findViewById.
        AppHost.idleUntil(() -> visible(auth.getWindow().getDecorView(), R.id.emailInput) != null);
        View form = auth.getWindow().getDecorView();
        ((TextView) visible(form, R.id.emailInput)).setText("viewer@example.com");
        ((TextView) visible(form, R.id.passwordInput)).setText("secret123");
        visible(form, R.id.primaryButton).performClick();
        // The innermost screen is answered first: auth's result goes to entitlement under code
        // 100, then entitlement's result goes to detail under 1001.
        AppHost.answer(auth, entitlement, 100);
        AppHost.answer(entitlement, detail, 1001);

        // The session id is read only after sign-in, because it is the key for the server-side
        // watchlist query.
        String session = UserManager.INSTANCE.getSessionId();
        AppHost.idleUntil(() -> ApiFacade.INSTANCE.getWatchlist(session).blockingFirst().toString().contains("franchiseId=1001"));
        // This repeats the polled check, and on failure its message is the server's request log.
        assertTrue(SERVER.server().requests().toString(), ApiFacade.INSTANCE.getWatchlist(session).blockingFirst().toString().contains("franchiseId=1001"));
        AppHost.idleUntil(() -> AppHost.texts(detail).contains(detail.getString(R.string.in_hero_watchlist_label)));
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains(detail.getString(R.string.in_hero_watchlist_label)));
    }

    private static DialogFragment dialog(Activity a) {
        // Returns null for an activity that is not a FragmentActivity. findFragmentByTag also
        // gives null while the dialog is not yet added.
        return a instanceof FragmentActivity ? (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("AUTHORIZE_DIALOG_TAG") : null;
    }

    private static String textOf(AlertDialog d) {
        // String.valueOf turns a null text into "null", so the assertEquals fails instead of
        // throwing.
        return String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
    }

    /** The shown view with this id (the sign-in and sign-up tabs share their ids). */
    private static View visible(View v, int id) {
        // A view must both carry the id and be shown, so a hidden twin in the other tab is
        // skipped. The search is depth-first in child order and returns null when nothing matches.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visible(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
