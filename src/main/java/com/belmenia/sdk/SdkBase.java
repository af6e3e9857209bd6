package com.belmenia.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base class giving access to the app context and preferences.
 */
abstract class SdkBase {

    private static Context appContext;

    private SharedPreferences corePrefs;

    /**
     * Returns the app context, taken from Carnival on first use.
     *
     * @return the current app context
     */
    protected static Context getAppContext() {
        // The context is cached statically after the first successful lookup. Until Carnival has
        // one, every call throws.
        if (appContext == null) {
            appContext = Carnival.getInstance().getAppContext();
            if (appContext == null) {
                throw new IllegalStateException(
                        "Carnival has not been initialised. Make sure startEngine() is being " +
                        "called from your Application#onCreate() method");
            }
        }
        return appContext;
    }

    /**
     * Standard shared preferences behaviour.
     *
     * @return the default shared preferences
     */
    protected SharedPreferences getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(getAppContext());
    }

    /**
     * @return the core push preferences
     */
    protected SharedPreferences getCorePrefs() {
        Context context = getAppContext();
        // Opened once per instance and reused, but getAppContext() still runs on every call and
        // may throw.
        if (corePrefs == null) {
            corePrefs = context.getSharedPreferences(
                    "CorePushPrefs",
                    Context.MODE_PRIVATE);
        }
        return corePrefs;
    }
}
