package com.drarino.ad.sdk.utils;

/**
 * Each value string equals its constant name, so getValue() and name() agree; keep them matching
 * when adding types.
 */
public enum AdType {
    /**
     * text ad.
     */
    TEXT("TEXT"),
    /**
     * banner ad.
     */
    BANNER("BANNER"),
    /**
     * news feed ad.
     */
    NEWS_FEED("NEWS_FEED"),
    /**
     * image feed ad.
     */
    IMAGE_FEED("IMAGE_FEED"),
    /**
     * group feed ad.
     */
    GROUP_FEED("GROUP_FEED"),
    /**
     * splash ad.
     */
    SPLASH("SPLASH"),
    /**
     * interstitial ad.
     */
    INTERSTITIAL("INTERSTITIAL"),
    /**
     * video ad.
     */
    VIDEO("VIDEO");

    private String value;

    AdType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
