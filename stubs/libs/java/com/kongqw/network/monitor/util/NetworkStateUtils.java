// Stand-in for kongqw's network monitor (com.kongqw.network.monitor): NetworkStateUtils.
package com.kongqw.network.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.kongqw.network.monitor.enums.NetworkState;

public final class NetworkStateUtils {
    private NetworkStateUtils() {
    }

    /**
     * The state of the active network: WIFI for Wi-Fi, CELLULAR for mobile data, NONE without a
     * connection. Other links (ethernet, VPN) count as WIFI when unmetered, else as CELLULAR.
     */
    @SuppressWarnings("deprecation")
    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NetworkState.NONE;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps != null) {
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return NetworkState.WIFI;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return NetworkState.CELLULAR;
            }
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) ? NetworkState.WIFI : NetworkState.CELLULAR;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.WIFI;
        }
        return cm.isActiveNetworkMetered() ? NetworkState.CELLULAR : NetworkState.WIFI;
    }
}
