/*
 * Mutable holder for a parsed ad response: request id, API version, device, ad list and asset.
 * Each field has a plain getter and setter with no validation.
 */
package com.drarino.ad.sdk.data;

import java.util.List;

public final class AdResponse {

    private String requestId;
    private AdSize apiVersion;
    private Device device;
    private List<AdItem> ads;
    private AdAsset asset;

    public final String getRequestId() {
        return requestId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final AdSize getApiVersion() {
        return apiVersion;
    }

    public final void setApiVersion(AdSize apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * Callers get null until setDevice runs.
     */
    public final Device getDevice() {
        return device;
    }

    public final void setDevice(Device device) {
        this.device = device;
    }

    public final List<AdItem> getAds() {
        return ads;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getAds.
     */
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
