/*
 * Starts AppUpdateActivity directly with an intent built by Companion.createIntent for a store
 * URL, without the splash flow. It reads the alert dialog the activity shows and clicks its
 * positive button. It then checks that a VIEW intent for exactly that URL was started and that the
 * activity is finishing.
 */
package com.peltador.tv.ui.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update screen asks to update; its button opens the given store page and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void updateButtonOpensTheStorePage() {
        String storeUrl = "https://play.google.com/store/apps/details?id=com.peltador.tv";
        Activity update = Robolectric.buildActivity(AppUpdateActivity.class,
                AppUpdateActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), storeUrl)).setup().get();
        // Runs posted main-looper work so the dialog is already showing when it is fetched.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is available. Please update to continue.",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's work run before the started intent and the finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The next activity started from this activity's shadow is the store intent.
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(storeUrl, store.getDataString());
        assertTrue(update.isFinishing());
    }
}
