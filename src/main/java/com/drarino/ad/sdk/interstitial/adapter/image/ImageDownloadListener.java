package com.drarino.ad.sdk.interstitial.adapter.image;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

/**
 * Bridges download results to its ImageInterstitial. start and progress are ignored.
 */
final class ImageDownloadListener implements IDrarinoDownloadListener {
    final ImageInterstitial interstitial;

    ImageDownloadListener(ImageInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public final void start() {}

    @Override
    public final void progress(int progress, long cur, long max) {}

    @Override
    public final void finish(String path) {
        // The path must be stored before onReady, so that a show triggered by that
        // callback launches with it.
        interstitial.mCurrentImagePath = path;
        if (interstitial.mCustomEventInterstitialListener != null) {
            interstitial.mCustomEventInterstitialListener.onReady();
        }
    }

    @Override
    public final void error(String reason) {
        // The failure goes straight to the listener with its reason, and only there.
        if (interstitial.mCustomEventInterstitialListener != null) {
            interstitial.mCustomEventInterstitialListener.onFailed(reason);
        }
    }
}
