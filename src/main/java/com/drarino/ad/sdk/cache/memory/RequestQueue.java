/*
 * Serves requests whose bitmap is already cached. enqueue appends to a deque and, while running is
 * set, drains it on the calling thread. For each request it rebuilds the cache key and passes a
 * cached bitmap straight to the callback, without posting to another thread.
 */
package com.drarino.ad.sdk.cache.memory;

import com.drarino.ad.sdk.cache.util.CacheUtils;

import java.util.concurrent.LinkedBlockingDeque;

public final class RequestQueue {
    private LinkedBlockingDeque<LoadRequest> requests;
    private boolean running = true;

    public RequestQueue() {
        requests = new LinkedBlockingDeque<>();
    }

    public final void enqueue(LoadRequest loadRequest) {
        requests.add(loadRequest);
        if (running) processQueue();
    }

    private void processQueue() {
        String cacheKey = "";
        while (!requests.isEmpty()) {
            LoadRequest req = requests.poll();
            if (req.exactSize) {
                // Keys follow the scheme ImageLoader checks and ImageDownloader stores: for url u,
                // 100x50 hashes u + "100/50", sample size 4 hashes u + "4", and sample size 1 or
                // less hashes u alone.
                cacheKey = CacheUtils.hashKey(req.url + req.reqWidth + "/" + req.reqHeight);
            } else {
                if (req.sampleSize <= 1) {
                    cacheKey = CacheUtils.hashKey(req.url);
                } else if (req.sampleSize > 1) {
                    cacheKey = CacheUtils.hashKey(req.url + req.sampleSize);
                }
            }

            if (MemoryBitmapCache.getInstance().get(cacheKey) != null) {
                req.callback.callback(MemoryBitmapCache.getInstance().get(cacheKey));
            }
            // Cleared after each request and set again once the deque is empty, so an enqueue made
            // from a later callback during the drain only adds to the deque, and this loop polls
            // it.
            running = false;
        }
        running = true;
    }
}
