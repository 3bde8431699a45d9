/*
 * Fetches an image over HTTP, decodes it at a reduced size, stores it in the memory cache and
 * reports back on the main thread. download reads the whole body into a byte array. It takes the
 * sample size either from a bounds-only decode against the requested width and height or straight
 * from the request, then decodes again with that size. A non-null result is cached under the same
 * key ImageLoader looks up, and success or failure is posted through a main-looper Handler.
 * decodeResponse repeats these steps on a connection opened elsewhere.
 */
package com.drarino.ad.sdk.cache2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.drarino.ad.sdk.cache.memory.LoadRequest;
import com.drarino.ad.sdk.cache.memory.MemoryBitmapCache;
import com.drarino.ad.sdk.cache.util.CacheUtils;
import com.drarino.ad.sdk.utils.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    /**
     * Bound to the main looper, so every callback posted here runs on the main thread, whatever
     * thread called download.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static volatile ImageDownloader instance;

    /**
     * Double-checked locking; the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static ImageDownloader getInstance() {
        if (instance == null) {
            synchronized (ImageDownloader.class) {
                if (instance == null) {
                    instance = new ImageDownloader();
                }
            }
        }
        return instance;
    }

    private ImageDownloader() {}

    /**
     * Blocks on network I/O, so it cannot run on the Android main thread. A response other than
     * 200 reaches the failure callback.
     */
    public final void download(final LoadRequest request) {
        // The outer try only sees errors from parsing the URL and opening the connection. Errors
        // during the exchange go to the inner handler, whose finally disconnects.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setConnectTimeout(SdkConfig.CONNECT_TIMEOUT);
                connection.setReadTimeout(10000);
                // For statuses of 400 and above, HttpURLConnection throws here, so those failures
                // reach the inner catch before the status check.
                InputStream inputStream = connection.getInputStream();
                // Statuses that do not throw but are not 200, such as 204, take the else branch.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // If reading fails the error goes on to the failure callback.
                    byte[] data = new byte[0];
                    try {
                        data = readStream(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                    // exactSize marks a width/height request; the bounds pass fills outWidth
                    // and outHeight without allocating pixels.
                    if (request.exactSize) {
                        // read only the image bounds so the sample size can be computed
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        options.inSampleSize = CacheUtils.calculateInSampleSize(options, request.reqWidth, request.reqHeight);
                    } else {
                        // BitmapFactory treats values below 1 as 1 and rounds others down to a
                        // power of two, so 3 decodes like 2 while the cache key still records 3.
                        options.inSampleSize = request.sampleSize;
                    }
                    // Must be reset before the real decode; if left true, decodeByteArray would
                    // again fill only the bounds and return null.
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (bitmap != null) {
                        String cacheKey;
                        if (request.exactSize) {
                            cacheKey = CacheUtils.hashKey(request.url + request.reqWidth + "/" + request.reqHeight);
                        } else {
                            if (request.sampleSize <= 1) {
                                cacheKey = CacheUtils.hashKey(request.url);
                            } else {
                                cacheKey = CacheUtils.hashKey(request.url + request.sampleSize);
                            }
                        }
                        // Caching under the request's key lets the next load with the same url and
                        // size or sample be served by RequestQueue without the network.
                        MemoryBitmapCache.getInstance().put(cacheKey, bitmap);
                    }
                    // Posted even when decoding returned null, so an undecodable body reaches the
                    // success callback with null rather than the failure callback.
                    DeliveryRunnable deliveryRunnable = new DeliveryRunnable(this, request, bitmap);
                    mainHandler.post(deliveryRunnable);
                } else {
                    // Caught just below, so the failure message reads like HTTP 204.
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Posted to the main thread, like the success callback.
                mainHandler.post(() -> request.callback.failure(e.getMessage()));
            } finally {
                // Runs after both the success and failure paths, releasing the connection once the
                // body has been read or the error posted.
                connection.disconnect();
            }
        } catch (IOException e) {
            // A malformed URL or an error opening the connection also reaches the failure callback.
            e.printStackTrace();
            mainHandler.post(() -> request.callback.failure(e.getMessage()));
        }
    }

    /**
     * Applies the same request, decode, cache and delivery steps as download to a connection the
     * caller has already opened, and disconnects it in every case.
     */
    private void decodeResponse(HttpURLConnection connection, final LoadRequest request) {
        try {
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setConnectTimeout(SdkConfig.CONNECT_TIMEOUT);
            connection.setReadTimeout(10000);
            InputStream inputStream = connection.getInputStream();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                byte[] data = new byte[0];
                try {
                    data = readStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                if (request.exactSize) {
                    // read only the image bounds so the sample size can be computed
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    options.inSampleSize = CacheUtils.calculateInSampleSize(options, request.reqWidth, request.reqHeight);
                } else {
                    options.inSampleSize = request.sampleSize;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap != null) {
                    String cacheKey;
                    if (request.exactSize) {
                        cacheKey = CacheUtils.hashKey(request.url + request.reqWidth + "/" + request.reqHeight);
                    } else {
                        if (request.sampleSize <= 1) {
                            cacheKey = CacheUtils.hashKey(request.url);
                        } else {
                            cacheKey = CacheUtils.hashKey(request.url + request.sampleSize);
                        }
                    }
                    MemoryBitmapCache.getInstance().put(cacheKey, bitmap);
                }
                DeliveryRunnable deliveryRunnable = new DeliveryRunnable(this, request, bitmap);
                mainHandler.post(deliveryRunnable);
            } else {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
            mainHandler.post(() -> request.callback.failure(e.getMessage()));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Copies the body in 1024-byte chunks until read returns -1, closes both streams, and returns
     * the whole image in memory for the two decode passes.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, length);
        }
        outStream.close();
        inputStream.close();
        return outStream.toByteArray();
    }
}
