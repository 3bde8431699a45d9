/*
 * Base of interstitial adapters: loadInterstitial reports through the InterstitialListener,
 * showInterstitial displays the ad and onInvalidate releases it.
 */
package com.drarino.ad.sdk.interstitial;

import android.content.Context;

import java.util.Map;

public abstract class BaseInterstitial {
    protected abstract void loadInterstitial(Context context, InterstitialListener listener,
                                             Map<String, Object> localExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();
}
