package com.peltador.tv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * The home tab of a signed-in user: the server's carousel, a "Recently Watched" row (from the
 * episode the user watched) above the category rows, and a poster of a category row opens its title.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void homeShowsTheServersRowsAndAPosterOpensItsTitle() {
        shadowOf(Looper.getMainLooper()).idle(); // start-up's "signed out" (no stored user) lands first
        User user = ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst();
        ApiFacade.INSTANCE.saveStreamPosition("ep-1002-1-1", 120, user.getSession().getSessionId()).blockingFirst();
        UserManager.INSTANCE.setUser(user);
        // Onboarding already seen, as OnBoardingActivity.finish records it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("KEY_ONBOARDING_ALREADY_DISPLAYED", true).apply();
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);

        String recent = RuntimeEnvironment.getApplication().getString(R.string.my_acorn_tv_recently_watched_title);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains(recent), 20_000);
        List<String> texts = AppHost.texts(home);
        assertTrue("texts " + texts + ", requests " + SERVER.server().requests(), texts.contains(recent) && texts.indexOf(recent) < texts.indexOf("Mysteries"));
        assertEquals("recently watched", 1, rowList(home, recent).getAdapter().getItemCount());
        assertEquals("carousel cards", 3, ((RecyclerView) home.findViewById(R.id.hero_carousel)).getAdapter().getItemCount());
        // Recently watched, Mysteries, Dramas, Films; the user scrolls down to Dramas (1006, 1002, 1005).
        RecyclerView rows = (RecyclerView) rowList(home, "Mysteries").getParent().getParent().getParent();
        assertEquals(4, rows.getAdapter().getItemCount());
        rows.scrollToPosition(3);
        host.settle(a -> AppHost.texts(a).contains("Films"), 5_000);
        rowList(home, "Dramas").getChildAt(0).performClick();

        Activity detail = host.settle(a -> a instanceof DetailActivity, 10_000);
        assertEquals("history " + host.history, DetailActivity.class, detail.getClass());
        assertEquals("1006", detail.getIntent().getStringExtra("EXTRA_CONTENT_ID"));
    }

    /** The poster list of the row whose header shows this title (header title, header, row). */
    static RecyclerView rowList(Activity activity, String title) {
        return ((View) AppHost.findText(activity.getWindow().getDecorView(), title).getParent().getParent()).findViewById(R.id.list);
    }
}
