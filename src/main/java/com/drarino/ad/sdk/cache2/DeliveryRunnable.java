/*
 * Carries a request and its decoded bitmap to the main thread, where run hands the bitmap to the
 * request's success callback; the downloader posts it.
 */
package com.drarino.ad.sdk.cache2;

import android.graphics.Bitmap;

import com.drarino.ad.sdk.cache.memory.LoadRequest;

final class DeliveryRunnable implements Runnable {
    final ImageDownloader downloader;
    final LoadRequest request;
    final Bitmap bitmap;

    DeliveryRunnable(ImageDownloader downloader, LoadRequest request, Bitmap bitmap) {
        this.downloader = downloader;
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        request.callback.callback(bitmap);
    }
}
