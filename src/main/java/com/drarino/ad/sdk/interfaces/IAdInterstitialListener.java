/*
 * Callbacks for interstitial events: loaded, failed with a text, clicked, shown and dismissed.
 */
package com.drarino.ad.sdk.interfaces;

public interface IAdInterstitialListener {
    void onInterstitialLoaded();

    void onInterstitialFailed(String text);
    
    void onInterstitialClicked();

    void onInterstitialShown();

    void onInterstitialDismissed();

}
