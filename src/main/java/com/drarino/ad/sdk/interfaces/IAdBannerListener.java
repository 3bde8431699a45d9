/*
 * Callbacks for banner events: loaded, failed with a text, clicked and closed.
 */
package com.drarino.ad.sdk.interfaces;

public interface IAdBannerListener {
    void onBannerLoaded();

    void onBannerFailed(String text);

    void onBannerClicked();

    void onBannerClosed();
}
