/*
 * Callbacks for image-feed events: shown, failed, clicked and closed, with no arguments.
 */
package com.drarino.ad.sdk.interfaces;

public interface IAdImageFeedListener {
    void onImageFeedShown();

    void onImageFeedFailed();

    void onImageFeedClicked();

    void onImageFeedClosed();
}
