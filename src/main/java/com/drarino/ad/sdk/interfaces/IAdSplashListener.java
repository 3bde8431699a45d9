/*
 * Callbacks for splash events: failed with a text, clicked, shown and dismissed.
 */
package com.drarino.ad.sdk.interfaces;

public interface IAdSplashListener {
    void onSplashFailed(String text);
    
	void onSplashClicked();

	void onSplashShown();

    void onSplashDismissed();
}
