/*
 * Height and width of an ad, with the AdResult it belongs to; the private constructor sets all
 * three.
 */
package com.drarino.ad.sdk.data;

public final class AdRange {

    final AdResult result;

    public int height;
    public int width;

    public AdRange(AdResult result) {
        this.result = result;
    }

    private AdRange(AdResult result, int height, int width) {
        this.result = result;
        this.height = height;
        this.width = width;
    }
}
