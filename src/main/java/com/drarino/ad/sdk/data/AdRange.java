package com.drarino.ad.sdk.data;

public final class AdRange {

    final AdResult result;

    /**
     * Both values are 0 when the object is built with the public constructor.
     */
    public int min;
    public int max;

    public AdRange(AdResult result) {
        this.result = result;
    }

    private AdRange(AdResult result, int min, int max) {
        this.result = result;
        this.min = min;
        this.max = max;
    }
}
