/*
 * Receives the outcome of an image load: a bitmap on success, or a failure message.
 */
package com.drarino.ad.sdk.cache.callback;

import android.graphics.Bitmap;

public interface LoadCallback {
    void callback(Bitmap bitmap);

    void failure(String message);
}
