package com.peltador.tv.ui.cast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * No cast device and no cast module exist here: when Home comes to the front, the cast context can't be had, so the
 * user is told that Google Cast couldn't start, and the screens' menus get no cast button (no remote client either).
 */
@RunWith(RobolectricTestRunner.class)
public class CastErrorTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void missingCastContextIsReportedAndMenusGoWithoutCast() throws Exception {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);

        // Home's cast button got no cast route selector: it stays hidden.
        MenuItem cast = shadowOf(home).getOptionsMenu().findItem(R.id.action_media_route);
        MediaRouteActionProvider provider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(cast);
        assertTrue(provider.getRouteSelector().isEmpty());
        assertFalse(provider.isVisible());

        // The user leaves the app and comes back: the cast context is tried again and the error is shown.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("texts " + AppHost.texts(home),
                AppHost.texts(home).contains("Unable to initialize Google Cast. \nPlease, make sure your Google Play Services are updated."));
        assertFalse(CastDelegate.isRemoteConnected());
    }
}
