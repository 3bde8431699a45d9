/*
 * Callbacks an image-feed custom event uses to report its outcome and a click.
 */
package com.drarino.ad.sdk.imagefeed;

import android.view.View;

public interface ImageFeedListener {
    public void onAdLoaded(View adContentView);
    public void onAdFailed(String errorString);
    public void onAdClicked();
}
