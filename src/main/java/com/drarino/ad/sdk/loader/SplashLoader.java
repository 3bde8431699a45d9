/*
 * Builds a splash view inside the given layout, wires an optional skip view to report dismissal,
 * and starts the ad request. The view is kept for download-listener forwarding and for destroy,
 * which tears it down and detaches it from the layout.
 */
package com.drarino.ad.sdk.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarino.ad.sdk.interfaces.IAdSplashListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdSplashLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.splash.DrarinoSplashView;

/**
 * Shows one DrarinoSplashView in a caller-supplied layout. An optional skip view is turned into a
 * dismiss trigger.
 */
public final class SplashLoader implements IDrarinoAdSplashLoader {

    private Context context;
    private ViewGroup container;
    private DrarinoSplashView splashView;

    /**
     * The context given here is replaced by the layout's context once loadSplash runs.
     */
    public SplashLoader(final Context context) {
        this.context = context;
    }

    @Override
    public final void loadSplash(
            final ViewGroup splashLayout,
            final View skipView,
            final String slotId,
            final IAdSplashListener splashListener) {
        container = splashLayout;
        context = splashLayout.getContext();
        splashView = new DrarinoSplashView(context);
        splashView.setRequestParams(slotId);
        if (skipView != null) {
            // The skip view only reports onSplashDismissed to the listener; it does not remove or
            // destroy the splash view.
            skipView.setOnClickListener(new SplashClickListener(this, splashListener));
        }
        if (splashLayout.getChildCount() > 0) {
            splashLayout.removeAllViews();
        }
        splashLayout.addView(splashView, 0);
        splashView.requestAd();
        // The listener is attached only after requestAd has been called.
        if (splashListener != null) {
            splashView.setSplashListener(splashListener);
        }
    }

    @Override
    public final void setDownloadListener(final IDrarinoDownloadListener downloadListener) {
        if (splashView != null && downloadListener != null) {
            splashView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void setCancelable(final boolean isCancelable) {

    }

    @Override
    public final void destroy() {
        if (splashView != null) {
            splashView.destroy();
        }
        if (container != null) {
            // Only the splash view is removed; other children of the layout stay.
            container.removeView(splashView);
        }
    }
}
