/*
 * Tells whether a NetworkInfo describes a Wi-Fi connection by comparing its type with
 * ConnectivityManager.TYPE_WIFI.
 */
package app.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkUtils {
    public static final boolean isWifi(NetworkInfo info) {
        Intrinsics.checkNotNullParameter(info, "<this>");
        return info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
