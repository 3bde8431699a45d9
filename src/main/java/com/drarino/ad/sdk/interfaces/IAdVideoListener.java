/*
 * Callbacks for video ads: errors on receiving and on caching carry a text, and caching success
 * also carries a text; start, finish and close take no arguments.
 */
package com.drarino.ad.sdk.interfaces;

public interface IAdVideoListener {
    void onAdVideoReceivedError(String text);

    void onAdVideoCached(String text);

    void onAdVideoCachedError(String text);

    void onAdVideoStartPlayed();

    void onAdVideoFinished();

    void onAdVideoClosed();
}
