/*
 * Process-wide bitmap cache, created lazily by a synchronized getInstance and backed by a
 * byte-sized LRU cache. Loaders check it before downloading, and the downloader fills it after a
 * successful decode.
 */
package com.drarino.ad.sdk.cache.memory;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

public final class MemoryBitmapCache implements BitmapCache {
    private LruCache<String, Bitmap> lruCache;

    private static MemoryBitmapCache instance;

    public static synchronized MemoryBitmapCache getInstance() {
        if (instance == null) {
            instance = new MemoryBitmapCache();
        }
        return instance;
    }

    private MemoryBitmapCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The budget is one eighth of the heap limit in bytes: a 256 MB limit gives 33554432, and
        // least recently used bitmaps are evicted once their byte counts add up past it.
        int cacheSize = maxMemory / 8;
        lruCache = new BitmapLruCache(this, cacheSize);
        Log.i("RestHttp", "memory cache size : " + cacheSize);
    }

    @Override
    public final void put(String cacheKey, Bitmap bitmap) {
        lruCache.put(cacheKey, bitmap);
    }

    @Override
    public final Bitmap get(String cacheKey) {
        return lruCache.get(cacheKey);
    }

    @Override
    public final boolean contains(String cacheKey) {
        // Goes through get, which also marks the entry as recently used, so checking a key delays
        // its eviction.
        return lruCache.get(cacheKey) != null;
    }

    @Override
    public final void remove(String cacheKey) {
        lruCache.remove(cacheKey);
    }

    @Override
    public final void clear() {
        // do nothing
    }
}
