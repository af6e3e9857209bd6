package app.core

import app.core2.AppPreferences
import android.content.Context
import java.util.Locale

/**
 * The app language: the one stored in AppPreferences, else the device's.
 */
object LocaleManager {
    fun getLanguage(): String =
        if (AppPreferences.INSTANCE.hasLanguage()) AppPreferences.INSTANCE.language
        else Locale.getDefault().language

    /**
     * Captions start on by default when the app language is not English, the language of the
     * content.
     */
    fun isDefaultCcEnabled(): Boolean = getLanguage().split('-', '_')[0] != "en"

    /**
     * Stores the chosen language (AppPreferences commits it at once); the caller restarts the app
     * so that it takes effect.
     */
    fun setLanguage(context: Context, language: String) {
        AppPreferences.INSTANCE.setLanguage(language)
    }
}
