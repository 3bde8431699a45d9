package com.drarino.ad.sdk.interstitial.adapter.image;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.interstitial.adapter.html.BaseBroadcastReceiver;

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
        // A failure is reported twice: once directly to the listener, and once as a fail broadcast
        // through the receiver registered under the broadcast id.
        if (interstitial.mCustomEventInterstitialListener != null) {
            interstitial.mCustomEventInterstitialListener.onFailed(reason);
        }

        // 发送加载失败事件
        BaseBroadcastReceiver.broadcastAction(interstitial.mContext, interstitial.mBroadcastIdentifier,
            "com.drarino.action.interstitial.fail");
    }
}
