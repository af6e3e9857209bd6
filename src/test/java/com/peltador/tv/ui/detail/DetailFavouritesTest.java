/*
 * The test signs a viewer in, starts the process lifecycle and goes from SplashActivity through
 * onboarding to the Harbour Lights detail screen, then clicks primaryAction once it is shown.
 * topRow is then clicked twice. The first click must show the in-favourites label and leave
 * franchiseId=1001 in the server's favourites for the session. The second must show the add label
 * and leave it out. Each server check calls ApiFacade directly with the session id and blocks on
 * the first emission.
 */
package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.R;
import api.ApiFacade;
import app.account.UserManager;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Signed in, the floating menu adds the title to favourites and takes it off again, on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailFavouritesTest {
    /**
     * The same server holds the favourites that both clicks change and both reads check.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void addsAndRemovesAFavourite() {
        // Sign-in happens before the splash screen is launched, so the user is already set when
        // the app starts.
        AppHost.signIn("viewer@example.com", "secret123");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        // The onboarding screen has to be passed before Harbour Lights can be opened.
        host.settle(a -> a instanceof OnBoardingActivity, 5_000).findViewById(R.id.onboarding_done).performClick();
        Activity detail = AppHost.openHarbourLights(host);
        // primaryAction is clicked only after settle has seen it shown.
        host.settle(a -> a.findViewById(R.id.primaryAction).isShown(), 5_000);
        detail.findViewById(R.id.primaryAction).performClick();
        // The session id is read once, and the same id is used for both server reads.
        String session = UserManager.INSTANCE.getSessionId();

        detail.findViewById(R.id.topRow).performClick();
        host.settle(a -> AppHost.texts(a).contains(a.getString(R.string.in_hero_favorites_label)), 10_000);
        // settle can also stop on its time limit, so the label is checked again, with the screen's
        // texts in the message.
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains(detail.getString(R.string.in_hero_favorites_label)));
        // blockingFirst waits for the favourites response, and its string form is searched for
        // franchiseId=1001.
        assertTrue(SERVER.server().requests().toString(), ApiFacade.INSTANCE.getFavorites(session).blockingFirst().toString().contains("franchiseId=1001"));

        detail.findViewById(R.id.topRow).performClick();
        host.settle(a -> AppHost.texts(a).contains(a.getString(R.string.add_to_favorites)), 10_000);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains(detail.getString(R.string.add_to_favorites)));
        // After the second click the same search must fail, so the favourite was removed on the
        // server and not only hidden on screen.
        assertTrue(SERVER.server().requests().toString(), !ApiFacade.INSTANCE.getFavorites(session).blockingFirst().toString().contains("franchiseId=1001"));
    }
}
