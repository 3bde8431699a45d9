/*
 * Mutable holder for an ad request result: request id, status code, slot list and expiration time.
 */
package com.drarino.ad.sdk.data;

import java.util.List;

public final class AdResult {

    private String requestId;
    private int code;
    private List<AdSlot> units;
    private int expirationTime;

    private String getRequestId() {
        return requestId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final List<AdSlot> getUnits() {
        return units;
    }

    public final void setUnits(List<AdSlot> units) {
        this.units = units;
    }

    private int getExpirationTime() {
        return expirationTime;
    }

    public final void setExpirationTime(int expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * Example: code 0 gives true, and 1 or -1 gives false. A new instance has code 0, so it
     * reports success until setCode runs.
     */
    public final boolean isSuccess() {
        return code == 0;
    }

}
