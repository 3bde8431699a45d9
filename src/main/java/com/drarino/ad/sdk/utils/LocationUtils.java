package com.drarino.ad.sdk.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationUtils {

    /**
     * The newest last known fix of the enabled providers, or null when there is none or no
     * location permission is granted. No update is requested, so minTime and minDistance, the
     * interval and distance an update request would take, are not used.
     */
    public static Location getLastLocation(Context context, int minTime, int minDistance) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
