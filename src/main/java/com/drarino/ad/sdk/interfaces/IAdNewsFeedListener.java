/*
 * Callbacks for news-feed events: shown, failed, clicked and closed, with no arguments.
 */
package com.drarino.ad.sdk.interfaces;

public interface IAdNewsFeedListener {
    void onNewsFeedShown();

    void onNewsFeedFailed();

    void onNewsFeedClicked();

    void onNewsFeedClosed();
}
