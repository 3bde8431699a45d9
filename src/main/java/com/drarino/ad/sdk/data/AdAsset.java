package com.drarino.ad.sdk.data;

public final class AdAsset {

    /**
     * Owning response, set once. The other fields are filled in later.
     */
    final AdResponse response;

    public String url;
    public String path;
    public String mimeType;
    public AdSize size;

    public AdAsset(AdResponse response) {
        this.response = response;
    }
}
