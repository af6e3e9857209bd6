/*
 * Launches the app signed out and waits for Home with its subscribe bottom sheet expanded.
 * Clicking the sheet's button must start the entitlement check. The test then finishes screens
 * until Home is on top again and drags the sheet down with synthetic touch events. The sheet must
 * end hidden, and the dismissal count in the default preferences must be 1. state reads the
 * sheet's BottomSheetBehavior state, and swipeDown builds the gesture.
 */
package com.peltador.tv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signed out, Home shows the subscribe callout: its button starts the entitlement check; swiped away,
 * it stays hidden and the dismissal is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SubCalloutTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void calloutOpensEntitlementAndSwipesAway() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        // The expanded state is part of the wait, so the assertion below reads the sheet once it
        // has reached that state, not while it may still be moving.
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries")
                && state(a) == BottomSheetBehavior.STATE_EXPANDED, 20_000);
        assertEquals("callout state", BottomSheetBehavior.STATE_EXPANDED, state(home));

        home.findViewById(R.id.sub_callout_button).performClick();
        host.settle(a -> !(a instanceof HomeActivity), 10_000);
        assertTrue("history " + host.history, host.history.contains(EntitlementActivity.class.getName()));
        // Each screen above Home is finished in turn, with a settle after each, until the same
        // Home instance is back on top for the swipe below.
        while (!(host.top() instanceof HomeActivity)) {
            host.top().finish();
            host.settle(a -> true, 2_000);
        }

        swipeDown(home.findViewById(R.id.bs_home_sub_callout));
        host.settle(a -> state(a) == BottomSheetBehavior.STATE_HIDDEN, 5_000);
        assertEquals("callout state", BottomSheetBehavior.STATE_HIDDEN, state(home));
        // The count defaults to 0 when absent, so 1 means this single swipe was recorded exactly
        // once.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(home)
                .getInt("KEY_HOME_SUB_CALLOUT_DISMISSAL_COUNT", 0));
    }

    private static int state(Activity a) {
        return BottomSheetBehavior.from(a.findViewById(R.id.bs_home_sub_callout)).getState();
    }

    /** A finger's fast drag from the top of the sheet to below the screen's bottom. */
    private static void swipeDown(View sheet) {
        ViewGroup parent = (ViewGroup) sheet.getParent();
        // The touch starts 20 px from the parent's left and 5 px below the sheet's top, in the
        // parent's coordinates.
        float x = 20;
        float y = sheet.getTop() + 5;
        long down = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, spread the drag evenly; for example, with y = 105 and end =
        // 2100, the first move goes to 105 + 1995 * 1 / 10 = 304.5.
        int steps = 10;
        float end = parent.getHeight() + 100;
        for (int i = 1; i <= steps; i++) {
            parent.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, MotionEvent.ACTION_MOVE, x, y + (end - y) * i / steps, 0));
        }
        // The up event lands 100 px below the parent's bottom, 5 ms after the last move, which
        // completes a fast downward drag.
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down + steps * 10L + 5, MotionEvent.ACTION_UP, x, end, 0));
    }
}
