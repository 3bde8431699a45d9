/*
 * Plain data holder for an ad asset's channel and app details, linked to its AdResponse.
 */
package com.drarino.ad.sdk.data;

public final class AdAsset {

    final AdResponse response;

    public String channelId;
    public String appPackageName;
    public String appName;
    public AdSize appVersion;

    public AdAsset(AdResponse response) {
        this.response = response;
    }
}
