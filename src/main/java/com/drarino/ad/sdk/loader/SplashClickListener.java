package com.drarino.ad.sdk.loader;

import android.view.View;

import com.drarino.ad.sdk.interfaces.IAdSplashListener;

/**
 * Click handler for the splash skip view. A click only reports onSplashDismissed; the stored
 * loader is never touched.
 */
final class SplashClickListener implements android.view.View.OnClickListener {
    final IAdSplashListener listener;
    final SplashLoader self;

    SplashClickListener(final SplashLoader paramSplashLoader,
            final IAdSplashListener paramIAdSplashListener) {
        self = paramSplashLoader;
        listener = paramIAdSplashListener;
    }

    public final void onClick(final View paramView) {
        if (listener != null) {
            listener.onSplashDismissed();
        }
    }
}
