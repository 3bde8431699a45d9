/*
 * LruCache of bitmaps that measures each entry by the bitmap's byte count, so the capacity passed
 * in is a byte budget rather than an entry count.
 */
package com.drarino.ad.sdk.cache.memory;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
    final MemoryBitmapCache owner;

    BitmapLruCache(MemoryBitmapCache owner, int cacheSize) {
        super(cacheSize);
        this.owner = owner;
    }

    private static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        return getBitmapSize(value);
    }
}
