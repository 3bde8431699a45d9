package com.drarino.ad.sdk.data;

import java.util.List;

public final class AdGroup {

    final AdResult result;

    /**
     * DrarinoBannerView reads only the first element, so a banner needs at least one entry here.
     */
    public List<AdVideo> items;

    public AdGroup(AdResult result) {
        this.result = result;
    }

}
