/*
 * One ad unit of a result: id, markup, its group and item, and its impression, click and event
 * trackers.
 */
package com.drarino.ad.sdk.data;

import java.util.List;

public final class AdSlot {

    final AdResult result;

    public String id;
    public String html;
    public AdGroup group;
    public AdVideo item;
    public List<String> imprTrackers;
    public List<String> clkTrackers;
    public List<AdTracker> trackers;

    public AdSlot(AdResult result) {
        this.result = result;
    }

}
