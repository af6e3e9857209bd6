/*
 * Adds a media route provider with one route whose control filter carries the cast category, so
 * the media router lists a matching device. Robolectric shadows replace CastContext and
 * SessionManager. Home must then show its cast button. A NOT_CONNECTED state pushed through the
 * captured listener, plus a carousel scroll, makes the introductory overlay appear in the decor
 * view. A tap removes the overlay, and a later NO_DEVICES_AVAILABLE then NOT_CONNECTED cycle with
 * another scroll must not bring it back. The shadows share static state with the test: the cached
 * CastContext and the listener Home registers, which the test calls directly.
 */
package com.peltador.tv.ui.cast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.internal.cast.zzbd;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import java.lang.reflect.Constructor;
import java.util.List;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * With a cast device on the network, Home shows the cast button and, once, the intro overlay pointing at it: the user taps
 * it away, and when devices come again it stays away. Play services' cast module (the host's) is stood in for by shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CastOverlayTest.ShadowCastContext.class, CastOverlayTest.ShadowSessionManager.class})
public class CastOverlayTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void castButtonShowsAndItsIntroOverlayComesOnce() {
        // The application context is shared by the media router and the shadows.
        Context app = RuntimeEnvironment.getApplication();
        // The cast device: the media router lists a route for the app's receiver.
        IntentFilter cast = new IntentFilter();
        cast.addCategory(ShadowCastContext.CATEGORY);
        // An anonymous subclass is enough here, because it only has to publish a descriptor, not
        // handle route control.
        MediaRouteProvider tv = new MediaRouteProvider(app) {};
        // One route, with id "tv", whose control filter has the same category that the shadowed
        // getMergedSelector asks for, so the route matches the app's selector.
        tv.setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(
                new MediaRouteDescriptor.Builder("tv", "Living room TV").addControlFilter(cast).build()).build());
        MediaRouter.getInstance(app).addProvider(tv);

        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        // The cast menu item must be visible once the route matches.
        assertTrue("cast button", shadowOf(home).getOptionsMenu().findItem(R.id.action_media_route).isVisible());

        // Calls the listener Home handed to addCastStateListener; it is null if Home never
        // registered one.
        ShadowCastContext.listener.onCastStateChanged(CastState.NOT_CONNECTED); // devices available
        swipeCarousel(home);
        assertNotNull("texts " + AppHost.texts(home), overlay(home));
        assertTrue(AppHost.texts(home).contains(app.getString(R.string.cast_intro_overlay_text)));

        long now = SystemClock.uptimeMillis(); // the user taps the overlay away
        // A DOWN at (20, 300) followed by an UP 50 ms later on the decor view makes one tap, which
        // must dismiss the overlay.
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 300, 0));
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 300, 0));
        // Waits with a 3_000 limit for the overlay to leave the decor view before asserting.
        AppHost.until(() -> overlay(home) == null, 3_000);
        assertNull(overlay(home));
        ShadowCastContext.listener.onCastStateChanged(CastState.NO_DEVICES_AVAILABLE); // the device goes and comes back
        ShadowCastContext.listener.onCastStateChanged(CastState.NOT_CONNECTED);
        swipeCarousel(home);
        // The two state changes and a scroll give a second overlay its chance to appear; it must
        // not come back.
        assertNull(overlay(home));
    }

    /** The user swipes the carousel (the window redraws); the overlay's pulse never ends, so this runs tasks, not idle. */
    private static void swipeCarousel(Activity home) {
        ((RecyclerView) home.findViewById(R.id.hero_carousel)).scrollBy(30, 0);
        // The 30 px scrollBy makes the window redraw; the check then polls for the overlay with a
        // 2_000 limit.
        AppHost.until(() -> overlay(home) != null, 2_000);
    }

    // Looks only at the decor view's direct children, where the IntroductoryOverlay is attached,
    // and returns null when there is none.
    private static View overlay(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof IntroductoryOverlay) return decor.getChildAt(i);
        }
        return null;
    }

    /** The cast module's shared context: the app's options, a selector for its receiver, the state listener. */
    @Implements(CastContext.class)
    public static class ShadowCastContext {
        // The app's receiver id is a placeholder, which CastMediaControlIntent.categoryForCast would reject.
        static final String CATEGORY = "com.google.android.gms.cast.CATEGORY_CAST/" + options().getReceiverApplicationId();
        /**
         * Created once by getSharedInstance and returned on every later call.
         */
        static CastContext instance;
        /**
         * The last listener passed to addCastStateListener; the test calls it to change the cast
         * state.
         */
        static CastStateListener listener;

        /**
         * Builds the app's own CastOptions from its CastOptionsProvider, so the shadow reports the
         * app's real options and receiver id.
         */
        static CastOptions options() {
            return new CastOptionsProvider().getCastOptions(RuntimeEnvironment.getApplication());
        }

        @Implementation
        protected static CastContext getSharedInstance(Context context) throws Exception {
            if (instance == null) {
                // Takes the first declared constructor, makes it accessible and passes null for
                // each parameter; the shadowed __constructor__ has an empty body, so the nulls go
                // unused.
                Constructor<?> constructor = CastContext.class.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                instance = (CastContext) constructor.newInstance(new Object[constructor.getParameterCount()]);
            }
            return instance;
        }

        /** No module to load. */
        @Implementation protected void __constructor__(Context c, CastOptions o, List p, zzbd b, zzn n) { }
        @Implementation protected CastOptions getCastOptions() { return options(); }
        /**
         * The selector contains only CATEGORY, which the added route's control filter carries.
         */
        @Implementation protected MediaRouteSelector getMergedSelector() { return new MediaRouteSelector.Builder().addControlCategory(CATEGORY).build(); }
        /**
         * Returns a new SessionManager on each call; its methods are served by
         * ShadowSessionManager.
         */
        @Implementation protected SessionManager getSessionManager() { return new SessionManager(null, RuntimeEnvironment.getApplication()); }
        @Implementation protected void addCastStateListener(CastStateListener added) { listener = added; }
    }

    /** No cast session is going on. */
    @Implements(SessionManager.class)
    public static class ShadowSessionManager {
        @Implementation protected CastSession getCurrentCastSession() { return null; }
        /**
         * Adding and removing session listeners are accepted and ignored, so no session callbacks
         * ever fire.
         */
        @Implementation protected void addSessionManagerListener(SessionManagerListener l, Class c) { }
        @Implementation protected void removeSessionManagerListener(SessionManagerListener l, Class c) { }
    }
}
