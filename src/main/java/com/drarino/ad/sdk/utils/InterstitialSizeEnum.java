package com.drarino.ad.sdk.utils;

/**
 * getSize() is the interstitial size AdController picks the adapter by: 1 is the full-screen
 * image interstitial.
 */
public enum InterstitialSizeEnum {
    /**
     * full-screen image interstitial.
     */
    NORMAL(1);

    private int size;

    InterstitialSizeEnum(int size) {
        this.size = size;
    }

    public final int getSize() {
        return size;
    }
}
