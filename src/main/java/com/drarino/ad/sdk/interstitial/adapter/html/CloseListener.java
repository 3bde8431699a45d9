/*
 * Finishes the interstitial activity when its CloseableLayout reports a close, so closing runs the
 * normal onDestroy path.
 */
package com.drarino.ad.sdk.interstitial.adapter.html;

import com.drarino.ad.sdk.view.OnCloseListener;

final class CloseListener implements OnCloseListener {

    final BaseInterstitialActivity activity;

    CloseListener(BaseInterstitialActivity interstitialActivity) {
        activity = interstitialActivity;
    }

    @Override
    public final void onClose() {
        activity.finish();
    }
}
