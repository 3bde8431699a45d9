package com.drarino.ad.sdk.data;

public final class AdSize {

    final AdResponse response;

    /**
     * These are boxed, so a missing version part stays null instead of becoming 0.
     */
    public Integer major;
    public Integer minor;
    public Integer micro;

    public AdSize(AdResponse response) {
        this.response = response;
    }

    public AdSize(AdResponse response, Integer major, Integer minor, Integer micro) {
        this.response = response;
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }
}
