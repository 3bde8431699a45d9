/*
 * Holds the fields describing one device, public and unset until filled in, tied to the AdResponse
 * given at construction; osVersion is an AdSize and screenSize an AdRange.
 */
package com.drarino.ad.sdk.data;

public final class Device {

    final AdResponse response;

    public String os;
    public AdSize osVersion;
    public String imei;
    public String androidId;
    public String appPackageName;
    public String ip;
    public String mac;
    public String vendor;
    public String model;
    public AdRange screenSize;
    public String connectionType;
    public String longitude;
    public String latitude;
    public long timestamp;
    public String operatorId;

    public Device(AdResponse response) {
        this.response = response;
    }
}
