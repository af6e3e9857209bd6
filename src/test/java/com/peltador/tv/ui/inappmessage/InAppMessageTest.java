/*
 * Builds the in-app message screen directly from an intent carrying one InAppMessage and checks
 * that its title, body and button texts appear. Clicking the button must start HomeActivity and
 * finish the screen. It must also store exactly the message's id in the seen-ids set in the
 * default preferences.
 */
package com.peltador.tv.ui.inappmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;

import java.util.Set;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A full-screen in-app message: its texts show, and its button marks it seen and goes Home. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void messageButtonMarksItSeenAndGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The id msg-7 is what must end up in the seen set; the other three strings are the texts
        // checked below.
        InAppMessage message = new InAppMessage("msg-7", "New season", "Season 2 of Harbour Lights is here.", "Watch now");
        // setup() takes the activity through creation to resume and makes it visible, so its views
        // exist before the texts are read.
        Activity screen = Robolectric.buildActivity(InAppMessageActivity.class,
                InAppMessageActivity.Companion.createIntent(app, message)).setup().get();
        // Idling the main looper runs any work posted during setup before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(screen).containsAll(java.util.List.of("New season", "Season 2 of Harbour Lights is here.", "Watch now")));

        screen.findViewById(com.peltador.tv.R.id.in_app_message_button).performClick();

        // getNextStartedActivity returns the intent the screen tried to start; Home itself is not
        // launched.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Set<String> seen = PreferenceManager.getDefaultSharedPreferences(app)
                .getStringSet(InAppMessageViewModel.KEY_SEEN_MESSAGE_IDS, null);
        // Set.of compares by elements, so the stored set must hold msg-7 and nothing else.
        assertEquals(Set.of("msg-7"), seen);
    }
}
