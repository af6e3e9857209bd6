/*
 * Shows one switch for analytics opt-out, set from AppPreferences when the screen is built. On
 * each change the listener stores the new value, reads it back for AnalyticsManager.setEnabled,
 * and returns true so the switch keeps the new state.
 */
package com.peltador.tv.ui.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.peltador.tv.R;

import app.core.AnalyticsManager;
import app.core2.AppPreferences;

/**
 * Analytics opt-out screen: one switch stored in AppPreferences (key_opt_out), applied to the
 * analytics fan-out the same way the app applies it at start.
 */
public final class OptOutFragment extends PreferenceFragmentCompat {

    public static final Companion Companion = new Companion();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_opt_out, rootKey);
        // The key must match the one in pref_opt_out; otherwise findPreference returns null and
        // the next line throws.
        SwitchPreferenceCompat optOut = findPreference("pref_opt_out");
        optOut.setChecked(AppPreferences.INSTANCE.isOptedOut());
        optOut.setOnPreferenceChangeListener((preference, newValue) -> {
            AppPreferences.INSTANCE.setOptedOut((Boolean) newValue);
            AnalyticsManager.INSTANCE.setEnabled(AppPreferences.INSTANCE.isOptedOut());
            return true;
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * An empty Bundle is attached, so getArguments() is not null.
         */
        public OptOutFragment create() {
            OptOutFragment fragment = new OptOutFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
}
