package com.drarino.ad.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active connection. Without ACCESS_NETWORK_STATE there is none to read: the network
 * counts as unavailable and its type is "".
 */
public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo info = getManager(context).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * A NetworkType value: WIFI, MOBILE, or UNKNOWN when there is no connection or another kind.
     */
    public static String getNetworkType(Context context) {
        try {
            NetworkInfo info = getManager(context).getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI.getValue();
            }
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.MOBILE.getValue();
            }
            return NetworkType.UNKNOWN.getValue();
        } catch (SecurityException e) {
            return "";
        }
    }

    private static ConnectivityManager getManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
