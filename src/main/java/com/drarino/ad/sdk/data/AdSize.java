package com.drarino.ad.sdk.data;

public final class AdSize {

    final AdResponse response;

    /**
     * These are boxed, so a missing dimension stays null instead of becoming 0.
     */
    public Integer width;
    public Integer height;
    public Integer scale;

    public AdSize(AdResponse response) {
        this.response = response;
    }

    public AdSize(AdResponse response, Integer width, Integer height, Integer scale) {
        this.response = response;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
