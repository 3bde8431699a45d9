package com.drarino.ad.sdk.utils;

/**
 * getValue() returns the constant's own name, so keep them matching.
 */
public enum ClickType {
    /**
     * web view click type.
     */
    WB("WB"),
    /**
     * download click type.
     */
    DOWNLOAD("DOWNLOAD");

    private String value;

    ClickType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
