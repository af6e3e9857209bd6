/*
 * A LiveData that holds the NetworkInfo of the current connection and refreshes it on each
 * connectivity-change broadcast. The receiver is registered in onActive and unregistered in
 * onInactive. The isRegistered flag keeps these calls paired, so repeated activations never
 * register twice or unregister a receiver that is not registered. On each broadcast from Lollipop
 * on, the receiver scans all networks for connected ones and prefers Wi-Fi, then mobile. Otherwise
 * it falls back to the NetworkInfo carried in the broadcast extras.
 */
package app.core2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

final class ConnectivityLiveData extends ActivatableLiveData<NetworkInfo> {
    private final Context appContext;
    private AtomicBoolean isRegistered = new AtomicBoolean(false);

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // This is the broadcast's own NetworkInfo, or null when the intent has no extras; it
            // is the fallback when no better network is chosen.
            NetworkInfo networkInfo = intent.getExtras() != null ? (NetworkInfo) intent.getExtras().getParcelable("networkInfo") : null;
            ConnectivityManager networkManager = fetchConnectivityManager();
            // Without a ConnectivityManager, the broadcast's value is published as it is, which
            // may be null.
            if (networkManager == null) {
                setValue(networkInfo);
                return;
            }
            NetworkInfo currentNetworkInfo = null;
            // getAllNetworks exists only from Lollipop on, so on older versions currentNetworkInfo
            // stays null and the broadcast's value is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = networkManager.getAllNetworks();
                Intrinsics.checkNotNullExpressionValue(networks, "networkManager.allNetworks");
                // collect all connected networks
                ArrayList<NetworkInfo> connectedNetworks = new ArrayList<>();
                for (Network network : networks) {
                    NetworkInfo candidate = networkManager.getNetworkInfo(network);
                    // Networks whose info is null or not connected are left out of the candidates.
                    if (candidate != null && candidate.isConnected()) {
                        connectedNetworks.add(candidate);
                    }
                }

                // prefer a Wi-Fi network, then a mobile one
                NetworkInfo availableNetwork = null;
                Iterator<NetworkInfo> it = connectedNetworks.iterator();
                while (it.hasNext()) {
                    NetworkInfo next = it.next();
                    if (next.getType() == ConnectivityManager.TYPE_WIFI) {
                        availableNetwork = next;
                        break;
                    }
                }
                // This runs only when no connected Wi-Fi network was found. For example, with
                // connected mobile and Ethernet it picks mobile; with only Ethernet it picks
                // neither.
                if (availableNetwork == null) {
                    Iterator<NetworkInfo> it2 = connectedNetworks.iterator();
                    while (it2.hasNext()) {
                        NetworkInfo next2 = it2.next();
                        if (next2.getType() == ConnectivityManager.TYPE_MOBILE) {
                            availableNetwork = next2;
                            break;
                        }
                    }
                }
                currentNetworkInfo = availableNetwork;
            }
            // This is also reached when connected networks exist but none is Wi-Fi or mobile.
            if (currentNetworkInfo == null) {
                currentNetworkInfo = networkInfo;
            }
            // setValue is allowed here because a receiver registered without a Handler is called
            // on the main thread.
            setValue(currentNetworkInfo);
        }
    };
    private final IntentFilter networkFilter;

    public ConnectivityLiveData(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        // The given context is stored as is and is the one used to register and unregister the
        // receiver and to fetch the system service.
        this.appContext = context;
        networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    public void onActive() {
        // compareAndSet lets registration happen once until onInactive resets the flag.
        if (isRegistered.compareAndSet(false, true)) {
            appContext.registerReceiver(connectivityReceiver, networkFilter);
        }
    }

    @Override
    public void onInactive() {
        if (isRegistered.compareAndSet(true, false)) {
            appContext.unregisterReceiver(connectivityReceiver);
        }
    }

    private final ConnectivityManager fetchConnectivityManager() {
        // The method returns null rather than throwing when the service is absent or is not a
        // ConnectivityManager.
        Object systemService = appContext.getSystemService("connectivity");
        if (systemService instanceof ConnectivityManager) {
            return (ConnectivityManager) systemService;
        }
        return null;
    }
}
