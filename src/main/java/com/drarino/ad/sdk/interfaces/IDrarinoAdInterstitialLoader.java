/*
 * Loader for interstitial ads: it loads for an Activity by id at an InterstitialSizeEnum size,
 * reports readiness through isReady, and displays through show.
 */
package com.drarino.ad.sdk.interfaces;

import android.app.Activity;

import com.drarino.ad.sdk.utils.InterstitialSizeEnum;

public interface IDrarinoAdInterstitialLoader extends IDrarinoAdLoader {

    void loadInterstitial(final Activity activity,final IAdInterstitialListener listener,final String interstitialId, final InterstitialSizeEnum interstitialSizeEnum);

    boolean isReady();

    void show();


}
