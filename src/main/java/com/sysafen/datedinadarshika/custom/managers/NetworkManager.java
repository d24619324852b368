/*
 * Reports whether the device has a connected, available mobile or Wi-Fi network, through one
 * shared instance that callers obtain from a static accessor.
 */
package com.sysafen.datedinadarshika.custom.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    private static NetworkManager networkManagerInstance;
    public enum NETWORK_TYPE {
        WI_FI, MOBILE, _2G, _3G
    }

    private NetworkManager(){
    }
    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static NetworkManager getNetworkManagerInstance(){
        if(networkManagerInstance == null) {
            networkManagerInstance = new NetworkManager();
        }
        return networkManagerInstance;
    }

    public boolean isConnectedToInternet(Context context){
        boolean isOnline = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile or Wi-Fi radio return null for that network type
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // && binds tighter than ||, so this is true when either network is both CONNECTED and
        // available; the null checks short-circuit before any getState call.
        if ( mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED &&
                mobileInfo.isAvailable()
                || wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED &&
                wifiInfo.isAvailable() ) {
            isOnline = true;
        }
        return isOnline;
    }

}
