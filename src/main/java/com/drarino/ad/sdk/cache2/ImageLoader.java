/*
 * Entry point for image loads by url, by sample size, or by target width and height. Each overload
 * builds the request's cache key. If the memory cache holds that key, the request goes to
 * RequestQueue, which can run the callback on the calling thread before load returns. Otherwise
 * the request is handed to RequestDispatcher.
 */
package com.drarino.ad.sdk.cache2;

import com.drarino.ad.sdk.cache.callback.LoadCallback;
import com.drarino.ad.sdk.cache.memory.LoadRequest;
import com.drarino.ad.sdk.cache.memory.MemoryBitmapCache;
import com.drarino.ad.sdk.cache.memory.RequestQueue;
import com.drarino.ad.sdk.cache.util.CacheUtils;
import com.drarino.ad.sdk.net.RequestDispatcher;

/*
功能需求：
1.支持下载指定大小的图片
2.支持下载对原始图片进行采样后的图片
3.下载时，如果指定的大小相同，则能从缓存中读取不用重复下载
4.下载时，如果采样大小一样，则能从缓存中读取不用重复下载
5.内存缓存
*/
public class ImageLoader {
    private static volatile ImageLoader instance;

    private RequestQueue requestQueue = new RequestQueue();
    private RequestRouter requestRouter = new RequestRouter();

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private ImageLoader() {}

    public final void load(String url, LoadCallback callback) {
        String cacheKey = CacheUtils.hashKey(url);
        // Plain loads are recorded as sample size 1, so their key is the url hash alone, and they
        // share cache entries with sample sizes of 1 or less.
        LoadRequest loadRequest = new LoadRequest(url, 1, callback);
        if (MemoryBitmapCache.getInstance().contains(cacheKey)) {
            requestQueue.enqueue(loadRequest);
        } else {
            RequestDispatcher.getInstance().addLoadRequest(loadRequest);
        }
    }

    public final void load(String url, int sampleSize, LoadCallback callback) {
        // Sizes of 1 or less, including 0 and negatives, are treated as a full-size load.
        if (sampleSize <= 1) {
            load(url, callback);
        } else if (sampleSize > 1) {
            String cacheKey = CacheUtils.hashKey(url + sampleSize);
            LoadRequest loadRequest = new LoadRequest(url, sampleSize, callback);
            if (MemoryBitmapCache.getInstance().contains(cacheKey)) {
                requestQueue.enqueue(loadRequest);
            } else {
                RequestDispatcher.getInstance().addLoadRequest(loadRequest);
            }
        }
    }

    public final void load(String url, int reqWidth, int reqHeight, LoadCallback callback) {
        // Width and height are joined with a slash, so 100x50 hashes url + "100/50"; a different
        // size is cached and fetched separately.
        String cacheKey = CacheUtils.hashKey(url + reqWidth + "/" + reqHeight);
        LoadRequest loadRequest = new LoadRequest(url, reqWidth, reqHeight, callback);
        if (MemoryBitmapCache.getInstance().contains(cacheKey)) {
            requestQueue.enqueue(loadRequest);
        } else {
            RequestDispatcher.getInstance().addLoadRequest(loadRequest);
        }
    }
}
