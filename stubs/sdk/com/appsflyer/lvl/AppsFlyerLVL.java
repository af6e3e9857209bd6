// Stand-in for AppsFlyer's optional license-verification add-on (com.appsflyer.lvl.AppsFlyerLVL), which can't be
// had here (not served). The AppsFlyer SDK calls it inside a try/catch, but the JVM's verifier (unlike a phone's)
// needs the class to load the SDK at all. There is no Play licensing service here, so every check fails.
package com.appsflyer.lvl;

import android.content.Context;

public class AppsFlyerLVL {
    /** How a license check reports back. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("no Play licensing service on this host"));
    }
}
