/*
 * Handles taps on the splash image: it opens the click URL in DrarinoBrowser or starts a download,
 * depending on the interaction type, and then reports the click to the splash's listener if one is
 * set.
 */
package com.drarino.ad.sdk.splash.adapter;

import android.text.TextUtils;
import android.view.View;

import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.utils.ClickType;
import com.drarino.ad.sdk.utils.DownloadHelper;

final class SplashClickListener implements View.OnClickListener {

    final Splash splash;

    SplashClickListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(final View v) {
        // When the type or the URL is empty, or the type matches neither value, no action runs,
        // but the click is still reported.
        if (!TextUtils.isEmpty(splash.mInteractionType) && !TextUtils.isEmpty(splash.mClickUrl)) {
            if (splash.mInteractionType.equals(ClickType.WB.getValue())) {
                DrarinoBrowser.start(splash.mContext,splash.mClickUrl);
            }else if (splash.mInteractionType.equals(ClickType.DOWNLOAD.getValue())) {
                DownloadHelper.download(splash.mContext, splash.mClickUrl, splash.mDownloadListener);
            }
        }
        if(null != splash.mCustomEventSplashListener) {
            splash.mCustomEventSplashListener.onClicked();
        }
    }
}
