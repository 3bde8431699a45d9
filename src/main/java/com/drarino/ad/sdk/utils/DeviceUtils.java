package com.drarino.ad.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.URLUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

/**
 * Device, app and screen facts for ad requests, plus small helpers for views and files. What needs
 * a permission that is not granted answers "".
 */
public final class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The app's versionName, e.g. "1.2.0", or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Wall-clock time in milliseconds.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Derived from the build fingerprint, so it stays the same on this device and build. It is a
     * UUID string, which is safe as a file name.
     */
    public static String getDeviceId() {
        return UUID.nameUUIDFromBytes(Build.FINGERPRINT.getBytes()).toString();
    }

    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of an interface other than loopback, or "" when there is none.
     */
    public static String getIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The Wi-Fi MAC address as the platform reports it; since Android 6 that is the fixed
     * "02:00:00:00:00:00".
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager.getConnectionInfo().getMacAddress();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The SIM operator's MCC and MNC, e.g. "46000", or "" without a SIM.
     */
    public static String getOperatorId(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Density dpi at index 0, height in pixels at index 1 and width in pixels at index 2.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.densityDpi, metrics.heightPixels, metrics.widthPixels};
    }

    /**
     * The app's external cache folder, or its internal one when external storage is not available.
     * Either exists once returned.
     */
    public static File getStorageDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Unix time in seconds.
     */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    /**
     * True when the path names an existing file.
     */
    public static boolean isAvailable(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True for http:// and https:// URLs.
     */
    public static boolean isHttpUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /**
     * PORTRAIT and LANDSCAPE lock the activity to that orientation; UNDEFINED leaves it as it is.
     */
    public static void applyOrientation(Activity activity, CreativeOrientation orientation) {
        if (orientation == CreativeOrientation.PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == CreativeOrientation.LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * An id no other generated view id uses.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
