package app.core

/**
 * The app's settings for this build: where the servers are and the download account. The
 * Application fills [config] first thing in onCreate (common.createAppConfig), before anything
 * reads it.
 */
object AppConfigHolder {
    lateinit var config: AppConfig

    class AppConfig(
        val endpoints: Endpoints,
        val downloads: Downloads,
        val push: Push
    )

    /** Base URLs and keys of the user API / CMS, the update check and the app's client key. */
    class Endpoints(
        val apiUrl: String,
        val cmsUrl: String,
        val authUrl: String,
        val upgradesUrl: String,
        val clientKey: String,
        val cmsKey: String
    )

    /** The account and key of the video platform's download catalog, and the catalog's URL. */
    class Downloads(
        val user: String,
        val password: String,
        val catalogUrl: String
    )

    /** The push SDK's app key and the URL of its device API. */
    class Push(
        val appKey: String,
        val url: String
    )
}
