/*
 * Handles a tap on the interstitial image. It always broadcasts a click first. Only when the
 * interaction type and the click URL are both non-empty does it open the URL in the browser or
 * start a download, and then close the screen.
 */
package com.drarino.ad.sdk.interstitial.adapter.image;

import android.text.TextUtils;
import android.view.View;

import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.interstitial.adapter.html.BaseBroadcastReceiver;
import com.drarino.ad.sdk.utils.ClickType;
import com.drarino.ad.sdk.utils.DownloadHelper;

final class ImageClickListener implements View.OnClickListener {
    final DrarinoImageInterstitialActivity activity;
    final String interactionType;
    final String clickUrl;

    ImageClickListener(DrarinoImageInterstitialActivity activity, String interactionType, String clickUrl) {
        this.activity = activity;
        this.interactionType = interactionType;
        this.clickUrl = clickUrl;
    }

    public final void onClick(View v) {
        BaseBroadcastReceiver.broadcastAction(activity, activity.getBroadcastId(), "com.drarino.action.interstitial.click");

        if (!TextUtils.isEmpty(interactionType) && !TextUtils.isEmpty(clickUrl)) {
            // Any other type matches neither branch, yet the activity still finishes; with an
            // empty type or URL it stays open.
            if (interactionType.equals(ClickType.WB.getValue())) {
                DrarinoBrowser.start(activity, clickUrl);
            } else if (interactionType.equals(ClickType.DOWNLOAD.getValue())) {
                DownloadHelper.download(activity, clickUrl, DrarinoImageInterstitialActivity.downloadListener);
            }
            activity.finish();
        }
    }
}
