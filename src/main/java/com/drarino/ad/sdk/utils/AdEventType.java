package com.drarino.ad.sdk.utils;

/**
 * Tracking events of ad_tracking. getValue() returns the constant's own name, so keep them
 * matching.
 */
public enum AdEventType {
    /**
     * ad click event.
     */
    AD_CLICK("AD_CLICK"),
    /**
     * ad impression event.
     */
    AD_IMPRESSION("AD_IMPRESSION"),
    /**
     * video start event.
     */
    VIDEO_AD_START("VIDEO_AD_START"),
    /**
     * video end event.
     */
    VIDEO_AD_END("VIDEO_AD_END");

    private String value;

    AdEventType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
