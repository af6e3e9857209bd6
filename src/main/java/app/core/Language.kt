package app.core

/**
 * The app languages SettingsFragment tells apart, by the code LocaleManager.getLanguage() gives
 * (the code stored from R.array.supported_language_codes, else the device's language).
 * The UK build's code hides the language choice.
 */
enum class Language(val code: String) {
    UK("en-GB"),
    ES("es")
}
