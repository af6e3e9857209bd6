// Stand-in for the listener of the Xiaomi GetApps install-referrer library (com.miui.referrer.api), which can't be
// had here. The AppsFlyer SDK uses that library only when its client class is present (it is not here), but the
// JVM's verifier (unlike a phone's) needs this interface to load the SDK's listener class at all.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
