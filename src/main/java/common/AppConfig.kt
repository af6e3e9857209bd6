package common

import android.content.Context
import app.core.AppConfigHolder
import com.google.gson.JsonParser
import com.peltador.tv.R

/**
 * System property that, when set, replaces the settings file's server address (e.g. a test
 * starting the local server on a free port sets it before the Application starts).
 */
const val SERVER_URL_PROPERTY = "app.server.url"

/**
 * Reads the settings that ship with the app (res/raw/app_config.json). Every URL in it is relative
 * to its "server" entry, which [SERVER_URL_PROPERTY] overrides.
 */
fun createAppConfig(holder: AppConfigHolder, context: Context): AppConfigHolder.AppConfig {
    val json = context.resources.openRawResource(R.raw.app_config).bufferedReader().use {
        JsonParser.parseReader(it).asJsonObject
    }
    val server = System.getProperty(SERVER_URL_PROPERTY) ?: json.get("server").asString
    val endpoints = json.getAsJsonObject("endpoints")
    val downloads = json.getAsJsonObject("downloads")
    val push = json.getAsJsonObject("push")
    fun url(name: String) = server + endpoints.get(name).asString
    return AppConfigHolder.AppConfig(
        AppConfigHolder.Endpoints(
            apiUrl = url("apiUrl"),
            cmsUrl = url("cmsUrl"),
            authUrl = url("authUrl"),
            upgradesUrl = url("upgradesUrl"),
            clientKey = endpoints.get("clientKey").asString,
            cmsKey = endpoints.get("cmsKey").asString
        ),
        AppConfigHolder.Downloads(
            user = downloads.get("user").asString,
            password = downloads.get("password").asString,
            catalogUrl = server + downloads.get("catalogUrl").asString
        ),
        AppConfigHolder.Push(
            appKey = push.get("appKey").asString,
            url = server + push.get("url").asString
        )
    )
}
