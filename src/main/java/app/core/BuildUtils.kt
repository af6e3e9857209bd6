package app.core

import android.os.Build

/**
 * Facts about this build and the device it runs on.
 */
object BuildUtils {
    /** Offline downloads need API 21 (Lollipop) or later. */
    @JvmStatic
    val isLollipopOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /** The app streams from its servers, so it can't start without a connection. */
    @JvmStatic
    fun requiresNetwork(): Boolean = true
}
