package app.core

import app.account.UserManager
import okhttp3.Interceptor

/**
 * Adds the signed-in user's session id to each CMS request as a header; requests made while
 * signed out go unchanged.
 */
object SessionHeaderInterceptor {
    const val HEADER = "X-Session-Id"

    @JvmField
    val interceptor = Interceptor { chain ->
        val sessionId = UserManager.INSTANCE.sessionIdLive.value as? String
        val request = chain.request()
        chain.proceed(
            if (sessionId.isNullOrEmpty()) request
            else request.newBuilder().header(HEADER, sessionId).build()
        )
    }
}
