/*
 * Base for image-feed custom events: the loader calls loadImageFeed to start a load and
 * onInvalidate when it is destroyed.
 */
package com.drarino.ad.sdk.imagefeed;

import android.content.Context;

import java.util.Map;

public abstract class ImageFeedCustomEvent {
    protected abstract void loadImageFeed(Context context, ImageFeedListener listener,
                                          Map<String, Object> serverExtras);

    protected abstract void onInvalidate();
}
