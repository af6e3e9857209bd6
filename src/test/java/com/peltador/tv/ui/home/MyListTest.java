/*
 * Seeds a member account on the local server with one watch position, one watchlist entry and two
 * favourites. It then launches the app as that signed-in user and switches to the My list tab. The
 * test waits until the favourites shelf has laid out two cards and checks the order of the three
 * shelf titles and their item counts of 1, 1 and 2. It then clicks the second favourite to reach
 * that title's detail screen. The local rowList helper returns null while a title is not yet on
 * screen, and the settle condition relies on that.
 */
package com.peltador.tv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.splash.SplashActivity;
import com.sellanor.core.model.User;

import java.util.List;

import api.ApiFacade;
import app.account.UserManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My list tab of a signed-in member: the recently watched, watchlist and favourites shelves hold what the
 * server has for the account, and a card opens its title.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListTest {
    /**
     * The same address is used to grant membership and to sign in, so the signed-in user is the
     * member.
     */
    private static final String EMAIL = "viewer@example.com";
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void shelvesShowTheAccountsLists() {
        shadowOf(Looper.getMainLooper()).idle(); // start-up's "signed out" (no stored user) lands first
        // Membership is granted before the sign-in call, so the user handed to UserManager signs
        // in while the server already lists the account as a member.
        SERVER.server().grantMembership(EMAIL);
        User user = ApiFacade.INSTANCE.signIn(EMAIL, "secret123").blockingFirst();
        String session = user.getSession().getSessionId();
        // Each blockingFirst waits for the server's reply, so all of the account's lists exist
        // before the app starts loading them.
        ApiFacade.INSTANCE.saveStreamPosition("ep-1002-1-1", 120, session).blockingFirst();
        ApiFacade.INSTANCE.addToWatchlist("1006", session).blockingFirst();
        ApiFacade.INSTANCE.addToFavorites("1003", session).blockingFirst();
        ApiFacade.INSTANCE.addToFavorites("1005", session).blockingFirst();
        // Setting the user before the splash launches makes the app start signed in.
        UserManager.INSTANCE.setUser(user);
        // Marking onboarding as shown lets the splash go on to Home; PurchasePlansTest, which
        // leaves this out, has to press through the onboarding screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("KEY_ONBOARDING_ALREADY_DISPLAYED", true).apply();
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        // Waiting for a Home row title ensures the tab switch below happens after Home has loaded.
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);

        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my_tab);
        String recent = home.getString(R.string.acorn_tv_recently_watched_title);
        String watchlist = home.getString(R.string.acorn_tv_watchlist_title);
        String favorites = home.getString(R.string.acorn_tv_favorites_title);
        // The wait is on laid-out children, not on the adapter count, so the second card exists as
        // a view before getChildAt(1) is clicked.
        host.settle(a -> rowList(a, favorites) != null && rowList(a, favorites).getChildCount() == 2, 10_000);
        List<String> texts = AppHost.texts(home);
        // The indexes come from AppHost.texts, so ascending positions mean recently watched, then
        // watchlist, then favourites; the first check rules out -1 for the recently watched title.
        assertTrue("texts " + texts + ", requests " + SERVER.server().requests(),
                texts.indexOf(recent) >= 0 && texts.indexOf(recent) < texts.indexOf(watchlist) && texts.indexOf(watchlist) < texts.indexOf(favorites));
        // The counts mirror the seeded data: one saved position, one watchlist entry and two
        // favourites.
        assertEquals(1, rowList(home, recent).getAdapter().getItemCount());
        assertEquals(1, rowList(home, watchlist).getAdapter().getItemCount());
        assertEquals(2, rowList(home, favorites).getAdapter().getItemCount());

        // Favourites: 1003, 1005; the second card opens Northern Lines.
        rowList(home, favorites).getChildAt(1).performClick();
        Activity detail = host.settle(a -> a instanceof DetailActivity, 10_000);
        assertEquals("history " + host.history, DetailActivity.class, detail.getClass());
        // 1005 was the second favourite added, which matches the second card clicked above.
        assertEquals("1005", detail.getIntent().getStringExtra("EXTRA_CONTENT_ID"));
    }

    /** The card list of the shelf whose title shows this text (title, column), or null. */
    private static RecyclerView rowList(Activity activity, String title) {
        // findText gives null when no view shows the title.
        View label = AppHost.findText(activity.getWindow().getDecorView(), title);
        // That null is passed through to callers, and the card list is looked up under the title's
        // direct parent.
        return label == null ? null : ((View) label.getParent()).findViewById(R.id.list);
    }
}
