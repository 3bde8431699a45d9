/*
 * Click handler for the splash skip view: a click reports dismissal to the splash listener and
 * does nothing else.
 */
package com.drarino.ad.sdk.loader;

import android.view.View;

import com.drarino.ad.sdk.interfaces.IAdSplashListener;

final class SplashClickListener implements android.view.View.OnClickListener {
    final IAdSplashListener listener;
    final SplashLoader splashLoader;

    SplashClickListener(final SplashLoader splashLoader,
            final IAdSplashListener listener) {
        this.splashLoader = splashLoader;
        this.listener = listener;
    }

    public final void onClick(final View view) {
        // With no listener, the click has no effect.
        if (listener != null) {
            listener.onSplashDismissed();
        }
    }
}
