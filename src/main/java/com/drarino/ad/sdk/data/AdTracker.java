/*
 * Pairs an event type with the tracking URLs for it, within a result.
 */
package com.drarino.ad.sdk.data;

import java.util.List;

public final class AdTracker {

    final AdResult result;

    public String eventType;
    public List<String> urls;

    public AdTracker(AdResult result) {
        this.result = result;
    }

}
