package com.drarino.ad.sdk.utils;

/**
 * The connection types NetworkUtils.getNetworkType answers. getValue() returns the constant's own
 * name, so keep them matching.
 */
public enum NetworkType {
    /**
     * wifi connection.
     */
    WIFI("WIFI"),
    /**
     * mobile data connection.
     */
    MOBILE("MOBILE"),
    /**
     * no connection, or another kind.
     */
    UNKNOWN("UNKNOWN");

    private String value;

    NetworkType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
