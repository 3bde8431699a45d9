package com.drarino.ad.sdk.cache.memory;

import com.drarino.ad.sdk.cache.callback.LoadCallback;

/**
 * Either a sample-size or a width/height request; the width/height form sets exactSize, which the
 * downloader relies on, and leaves sampleSize at 0.
 */
public final class LoadRequest {
    public String url;
    public int sampleSize;
    public int reqWidth;
    public int reqHeight;
    public boolean exactSize = false;
    public LoadCallback callback;

    public LoadRequest(String url, int sampleSize, LoadCallback callback) {
        this.url = url;
        this.sampleSize = sampleSize;
        this.callback = callback;
    }

    public LoadRequest(String url, int reqWidth, int reqHeight, LoadCallback callback) {
        this.url = url;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.callback = callback;
        this.exactSize = true;
    }
}
