package json

/**
 * The app's JSON codec (AppPreferences stores the user with it): Gson.
 */
typealias JsonCodec = com.google.gson.Gson
