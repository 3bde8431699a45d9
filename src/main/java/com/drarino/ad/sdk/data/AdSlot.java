package com.drarino.ad.sdk.data;

import java.util.List;

public final class AdSlot {

    /**
     * Owning result. The list fields stay null rather than empty until they are assigned.
     */
    final AdResult result;

    public String title;
    public String url;
    public AdGroup group;
    public AdVideo creative;
    public List<String> impressionUrls;
    public List<String> clickUrls;
    public List<AdTracker> trackers;

    public AdSlot(AdResult result) {
        this.result = result;
    }

}
