/*
 * The test opens Harbour Lights from the splash screen, clicks shareButton and idles the main
 * looper so the click's work runs. The next started activity must be an ACTION_CHOOSER wrapping an
 * ACTION_SEND whose text is the title's share message with its link. A broadcast PendingIntent for
 * ShareEventBroadcastReceiver is then looked up, and its saved intent must carry the title's name.
 */
package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import android.app.PendingIntent;
import android.content.Intent;
import com.peltador.tv.analytics.ShareEventBroadcastReceiver;
import android.os.Looper;
import static org.robolectric.Shadows.shadowOf;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Share on a title's screen opens the system chooser with the title's share text; the pick is reported to ShareEventBroadcastReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailShareTest {
    /**
     * The server supplies the franchise whose name appears in the share text.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void shareOpensTheChooser() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity detail = AppHost.openHarbourLights(host);
        // shareButton is searched from the decor view, so it is found outside the content view as
        // well.
        detail.getWindow().getDecorView().findViewById(R.id.shareButton).performClick();
        // The chooser is started from queued work, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT holds the send intent the chooser wraps.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text joins the title's name and its franchise link, here franchise 1001.
        assertEquals("Watch Harbour Lights on Peltador TV. Start your 7-day free trial: https://peltador.tv/franchise/1001",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The pick is reported to ShareEventBroadcastReceiver with the title's name.
        PendingIntent report = PendingIntent.getBroadcast(detail, 0, new Intent(detail, ShareEventBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // FLAG_NO_CREATE makes getBroadcast return only a PendingIntent the screen already made,
        // and matching ignores extras, so the bare intent finds the one carrying EXTRA_TEXT.
        assertEquals("Harbour Lights", shadowOf(report).getSavedIntent().getStringExtra(Intent.EXTRA_TEXT));
    }
}
