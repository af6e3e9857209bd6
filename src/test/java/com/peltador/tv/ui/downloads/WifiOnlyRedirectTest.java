/*
 * Drives the downloads screen into the Wi-Fi-only refusal and checks where it leads. The test
 * pauses a download from a series list through DownloadSteps and stores the Wi-Fi-only preference.
 * It then replaces Robolectric's connectivity state with one connected mobile network and
 * broadcasts that state so listeners see it. Choosing to download again must raise the prompt,
 * whose positive button starts Settings, and the local server's request log must still hold a
 * single media fetch.
 */
package com.peltador.tv.ui.downloads;

import static com.peltador.tv.ui.downloads.DownloadSteps.button;
import static com.peltador.tv.ui.downloads.DownloadSteps.choose;
import static com.peltador.tv.ui.downloads.DownloadSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.preference.PreferenceManager;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.settings.SettingsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Downloads set to Wi-Fi only, on a mobile network: downloading again is held back with the prompt to connect to Wi-Fi or
 * change Settings, and its Settings button opens Settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WifiOnlyRedirectTest {
    /**
     * Applied once around the whole class; its request log is what the final count reads.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void wifiOnlyOnMobileRedirectsToSettings() {
        AppHost host = DownloadSteps.pauseInSeriesList(SERVER.server());
        Activity home = host.top();
        // commit() writes synchronously, so the preference is stored before the click below reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("pref_wifi_downloads_only", true).commit();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing first drops Robolectric's default networks, so the mobile network added next is
        // the only one known and no Wi-Fi entry can satisfy the Wi-Fi-only check.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(7), mobile);
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        // A sticky broadcast reaches receivers registered before this point and is also delivered
        // to any that register later.
        home.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));

        button(home).performClick();
        choose("Download again");
        // The prompt appears asynchronously after the choice, so the test polls until the latest
        // dialog exists and is showing before it reads that dialog.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.download_wifi_only_message), shadowOf(prompt).getMessage().toString());
        // The positive button is the Settings button; pressing it must start SettingsActivity
        // rather than resume the download.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        DownloadSteps.startedIntent(home, SettingsActivity.class); // Settings is asked for
        // nothing more was downloaded (leaving the prompt gives the waiting download up)
        assertEquals(1, SERVER.server().requests().stream().filter(r -> r.startsWith("GET /playback/v1/media/")).count());
    }
}
