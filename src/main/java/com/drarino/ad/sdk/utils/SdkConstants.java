package com.drarino.ad.sdk.utils;

public final class SdkConstants {

    /**
     * Distance in metres handed to LocationUtils.getLastLocation with each ad request.
     */
    public static final int LOCATION_MIN_DISTANCE = 100;
}
