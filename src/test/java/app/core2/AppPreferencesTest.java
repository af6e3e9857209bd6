/*
 * Checks that AppPreferences reads back what was stored: opt-out and caption settings written
 * through its setters, download settings written directly under the settings screen's keys, and a
 * user stored as JSON until logout. setUp re-initializes the singleton before each test over a
 * named preferences file, keeping these values apart from the default preferences file.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.sellanor.core.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Values stored through AppPreferences (or by the settings screen under its keys) read back
 * through its own getters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {
    /**
     * Kept so a test can write raw keys the way the settings screen does.
     */
    private SharedPreferences prefs;
    /**
     * This is the process-wide singleton, and setUp must initialize it before any getter is
     * called.
     */
    private final AppPreferences preferences = AppPreferences.INSTANCE;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // A named private file rather than the default preferences holds these test values.
        prefs = context.getSharedPreferences("app_preferences_test", Context.MODE_PRIVATE);
        preferences.initialize(prefs, new Gson());
    }

    @Test
    public void optOutAndCaptionChoicesReadBack() {
        // Opt-out reads false on a file with no value written.
        assertFalse(preferences.isOptedOut());
        preferences.setOptedOut(true);
        assertTrue(preferences.isOptedOut());
        preferences.setOptedOut(false);
        assertFalse(preferences.isOptedOut());

        // An explicit caption choice wins over the language default, in both directions.
        preferences.setGlobalCcMode(true);
        assertTrue(preferences.isGlobalCcEnabled());
        preferences.setGlobalCcMode(false);
        assertFalse(preferences.isGlobalCcEnabled());

        preferences.setGlobalCcLanguage("es");
        assertEquals("es", preferences.getGlobalCcLanguage());
    }

    @Test
    public void downloadSettingsWrittenByTheSettingsScreenReadBack() {
        // There is no download quality until one is written.
        assertNull(preferences.getDownloadQuality());
        // commit writes synchronously and returns only once the values are stored, before the
        // getters read them back.
        prefs.edit()
                .putString("pref_key_download_video_quality", "720000")
                .putBoolean("pref_wifi_downloads_only", true)
                .commit();
        assertEquals("720000", preferences.getDownloadVideoQuality());
        // Both quality getters read back the same stored string.
        assertEquals("720000", preferences.getDownloadQuality());
        assertTrue(preferences.isWifiOnlyDownload());
    }

    @Test
    public void userStoredAsJsonReadsBackUntilLogout() {
        assertNull(preferences.getUser());
        // With no user, the user id is an empty string, not null.
        assertEquals("", preferences.getUserId());

        User user = new Gson().fromJson("{\"Customer\":{\"CustomerID\":\"C42\",\"Email\":\"a@b.example\"},"
                + "\"Membership\":{\"Status\":\"ACTIVE\"}}", User.class);
        preferences.setUser(user);

        User stored = preferences.getUser();
        // assertEquals relies on User's equals, so the JSON read-back must equal the original
        // user.
        assertEquals(user, stored);
        assertEquals("C42", stored.getCustomer().getCustomerID());
        // The auth token and the user id are both the customer id.
        assertEquals("C42", preferences.getAuthToken());
        assertEquals("C42", preferences.getUserId());

        preferences.logout();
        assertNull(preferences.getUser());
        // After logout the token is an empty string, not null.
        assertEquals("", preferences.getAuthToken());
    }
}
