package com.drarino.ad.sdk.interstitial;

/**
 * Events of one interstitial adapter: load started, ready, shown, clicked, dismissed and failed.
 */
public interface InterstitialListener {
    void onLoadStarted();

    void onShown();

    void onClicked();

    void onReady();

    void onDismissed();

    void onFailed(String errorMessage);
}
