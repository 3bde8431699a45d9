package com.drarino.ad.sdk.data;

import java.util.List;

/**
 * Mutable holder for one ad response. Every field stays null until its setter is called.
 */
public final class AdResponse {

    private String requestId;
    private AdSize size;
    private Device layout;
    private List<AdItem> ads;
    private AdAsset asset;

    public final String getRequestId() {
        return requestId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final AdSize getSize() {
        return size;
    }

    public final void setSize(AdSize size) {
        this.size = size;
    }

    /**
     * The layout is typed as Device. Callers get null until setLayout runs.
     */
    public final Device getLayout() {
        return layout;
    }

    public final void setLayout(Device layout) {
        this.layout = layout;
    }

    public final List<AdItem> getAds() {
        return ads;
    }

    public final void setAds(List<AdItem> ads) {
        this.ads = ads;
    }

    public final AdAsset getAsset() {
        return asset;
    }

    public final void setAsset(AdAsset asset) {
        this.asset = asset;
    }
}
