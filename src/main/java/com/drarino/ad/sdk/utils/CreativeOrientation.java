package com.drarino.ad.sdk.utils;

/**
 * Orientation an interstitial creative asks for; DeviceUtils.applyOrientation applies it.
 */
public enum CreativeOrientation {
    /**
     * no preference: the activity keeps its orientation.
     */
    UNDEFINED,
    /**
     * portrait.
     */
    PORTRAIT,
    /**
     * landscape.
     */
    LANDSCAPE;

    /**
     * Matches a constant's name, ignoring case. Null or any other string gives UNDEFINED.
     */
    public static CreativeOrientation fromString(String value) {
        for (CreativeOrientation orientation : values()) {
            if (orientation.name().equalsIgnoreCase(value)) {
                return orientation;
            }
        }
        return UNDEFINED;
    }
}
