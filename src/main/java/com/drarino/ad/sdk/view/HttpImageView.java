package com.drarino.ad.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drarino.ad.sdk.cache.callback.LoadCallback;
import com.drarino.ad.sdk.cache2.ImageLoader;

/**
 * An ImageView that loads its picture through ImageLoader, shows it, and passes the result on to
 * the caller's callback.
 */
public class HttpImageView extends ImageView implements LoadCallback {
    private LoadCallback loadCallback;

    public HttpImageView(Context context) {
        super(context);
    }

    public final void loadImage(String url, LoadCallback callback) {
        loadCallback = callback;
        ImageLoader.getInstance().load(url, this);
    }

    @Override
    public final void callback(Bitmap bitmap) {
        setImageBitmap(bitmap);
        loadCallback.callback(bitmap);
    }

    @Override
    public final void failure(String message) {
        loadCallback.failure(message);
    }
}
