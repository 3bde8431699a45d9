/*
 * Keeps the latest DrarinoInterstitial built for an Activity and delegates readiness, display,
 * download listening and teardown to it. Each loadInterstitial call replaces the held instance, so
 * the other methods reach the newest one.
 */
package com.drarino.ad.sdk.loader;

import android.app.Activity;

import com.drarino.ad.sdk.interfaces.IAdInterstitialListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdInterstitialLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.interstitial.DrarinoInterstitial;
import com.drarino.ad.sdk.utils.InterstitialSizeEnum;

/**
 * Holds one DrarinoInterstitial, created on each loadInterstitial call. Before that call, isReady
 * returns false and show does nothing.
 */
public final class InterstitialLoader implements IDrarinoAdInterstitialLoader {

    private DrarinoInterstitial interstitial;

    @Override
    public final void loadInterstitial(
            final Activity activity,
            final IAdInterstitialListener listener,
            final String slotId,
            final InterstitialSizeEnum size) {
        // A new instance is made on every call, and destroy acts only on the one held last.
        interstitial = new DrarinoInterstitial(activity);
        if (listener != null) {
            interstitial.setInterstitialListener(listener);
        }
        // The listener is set before loadAd, so it is in place when loading starts.
        interstitial.loadAd(slotId, size);
    }

    @Override
    public final boolean isReady() {
        return interstitial != null ? interstitial.isReady() : false;
    }

    @Override
    public final void show() {
        if (interstitial != null) {
            interstitial.show();
        }
    }

    @Override
    public final void setDownloadListener(final IDrarinoDownloadListener downloadListener) {
        // A null listener is ignored rather than clearing one already set.
        if (interstitial != null && downloadListener != null) {
            interstitial.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void setCancelable(final boolean isCancelable) {
        // do nothing
    }

    @Override
    public final void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
        }
    }
}
