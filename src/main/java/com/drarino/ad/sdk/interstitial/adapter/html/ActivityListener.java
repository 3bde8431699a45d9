/*
 * Adapts WebView callbacks from the activity's own WebView: a click or failure is broadcast under
 * the activity's broadcast id. The other callbacks are empty because show and dismiss are
 * broadcast from the activity's lifecycle.
 */
package com.drarino.ad.sdk.interstitial.adapter.html;

import com.drarino.ad.sdk.interstitial.InterstitialListener;

final class ActivityListener implements InterstitialListener {

    final DrarinoHtmlInterstitialActivity activity;

    ActivityListener(DrarinoHtmlInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadStarted() {
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onClicked() {
        BaseBroadcastReceiver.broadcastAction(this.activity, activity.getBroadcastId(),
                EventForwardingBroadcastReceiver.ACTION_CLICK);
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onFailed(String errorMessage) {
        BaseBroadcastReceiver.broadcastAction(this.activity, activity.getBroadcastId(),
                EventForwardingBroadcastReceiver.ACTION_FAIL);
        // Finishing leads to onDestroy, so a failed ad also broadcasts a dismiss after this fail
        // action.
        activity.finish();
    }
}
