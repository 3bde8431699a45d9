/*
 * Contract for a bitmap store addressed by string cache keys, with put, get, membership, removal
 * and clear operations.
 */
package com.drarino.ad.sdk.cache.memory;

import android.graphics.Bitmap;

public interface BitmapCache {
    void put(String cacheKey, Bitmap bitmap);

    Bitmap get(String cacheKey);

    boolean contains(String cacheKey);

    void remove(String cacheKey);

    void clear();
}
