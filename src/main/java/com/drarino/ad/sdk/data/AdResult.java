package com.drarino.ad.sdk.data;

import java.util.List;

public final class AdResult {

    private String message;
    private int code;
    private List<AdSlot> units;
    private int total;

    private String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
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

    private int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    /**
     * A code of 0 means success. An unset code is also 0, so a fresh AdResult reports success.
     */
    public final boolean isSuccess() {
        return code == 0;
    }

}
