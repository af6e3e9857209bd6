/*
 * The test launches from SplashActivity without signing in, opens Harbour Lights through AppHost
 * and checks the detail screen's texts: name, description, rating and season 1's episodes. The
 * hero image URL is read from the DetailViewModel that the activity holds through
 * ViewModelFactory.INSTANCE, and it must point at the local server's artwork for franchise 1001.
 * Choosing the second entry in the season spinner must then show season 2's episodes and drop
 * season 1's.
 */
package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import app.factory.ViewModelFactory;
import com.peltador.tv.ui.splash.SplashActivity;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A title opened from Home shows the server's franchise: name, description, rating, seasons and the chosen season's episodes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailScreenTest {
    /**
     * The server supplies the franchise, seasons, episodes and artwork URL checked here.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void showsTheFranchiseAndItsSeasons() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity detail = AppHost.openHarbourLights(host);
        List<String> texts = AppHost.texts(detail);
        // host.history goes into the message, so a failure shows which screens were reached.
        assertTrue("history " + host.history + " texts " + texts, texts.contains("Harbour Lights"));
        assertTrue(texts.toString(), texts.contains("When a storm washes up a locked chest, Inspector Maren Holt reopens the cases her father never closed."));
        assertTrue(texts.toString(), texts.contains("TV-14"));
        // Season 1 is shown first, with its episodes listed.
        assertTrue(texts.toString(), texts.containsAll(List.of("Season 1", "The Locked Chest", "Low Tide")));
        // The hero image is the franchise's artwork from the server.
        String hero = new ViewModelProvider((FragmentActivity) detail, ViewModelFactory.INSTANCE).get(app.detail.DetailViewModel.class).getFranchiseImage().getValue();
        // The URL must start with this run's server base URL and contain franchise1001's artwork
        // path.
        assertTrue(hero, hero.startsWith(SERVER.server().baseUrl()) && hero.contains("artwork/size/franchise1001"));

        // find returns a Spinner under the decor view, which here holds the seasons.
        Spinner seasons = AppHost.find(detail.getWindow().getDecorView(), Spinner.class);
        // Index 1 is the second season, and settle waits for one of its episodes to appear.
        seasons.setSelection(1);
        host.settle(a -> AppHost.texts(a).contains("Fog Signal"), 10_000);
        texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("Season 2", "Fog Signal", "Last Ferry")));
        // Low Tide being gone shows the episode list was replaced rather than appended to.
        assertTrue(texts.toString(), !texts.contains("Low Tide"));
    }
}
