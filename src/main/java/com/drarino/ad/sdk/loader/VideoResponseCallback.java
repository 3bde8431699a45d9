/*
 * Receives the server reply to a video ad request and fills VideoLoader's adData and pendingAds
 * from it. The first download starts only on Wi-Fi. Each failure path reports a message to the
 * video listener if one is set.
 */
package com.drarino.ad.sdk.loader;

import android.text.TextUtils;

import com.drarino.ad.sdk.callback.Callback;
import com.drarino.ad.sdk.utils.AdRequestUtils;
import com.drarino.ad.sdk.utils.NetworkType;
import com.drarino.ad.sdk.utils.NetworkUtils;

final class VideoResponseCallback implements Callback {

    final VideoLoader videoLoader;

    VideoResponseCallback(final VideoLoader videoLoader) {
        this.videoLoader = videoLoader;
    }

    private void handleResponse(final String response) {
        // An empty response ends here silently, with no listener callback.
        if (!TextUtils.isEmpty(response)) {
            videoLoader.adData = AdRequestUtils.parseAdResponse(response);
            if (videoLoader.adData != null && videoLoader.adData.isSuccess()) {
                videoLoader.parseAds();
                if (videoLoader.pendingAds != null && !videoLoader.pendingAds.isEmpty()) {
                    final String networkType = NetworkUtils.getNetworkType(videoLoader.context);
                    // Off Wi-Fi, the pending ads are kept but nothing is downloaded.
                    if (networkType.equals(NetworkType.WIFI.getValue())) {
                        videoLoader.downloadNext();
                    }
                } else {
                    if (videoLoader.videoListener != null) {
                        videoLoader.videoListener.onAdVideoReceivedError("parse error");
                    }
                }
            } else {
                if (videoLoader.videoListener != null) {
                    // A parsed reply that is not a success reports its code, as in fetch error
                    // code: 500; a reply that cannot be parsed at all reports parse error.
                    if (videoLoader.adData != null) {
                        videoLoader.videoListener.onAdVideoReceivedError("fetch error code: "
                                + videoLoader.adData.getCode());
                    } else {
                        videoLoader.videoListener.onAdVideoReceivedError("parse error");
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(final String errorMessage) {
        if (videoLoader.videoListener != null) {
            videoLoader.videoListener.onAdVideoReceivedError(errorMessage);
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        // The result must be a String, or the cast fails.
        handleResponse((String) result);
    }
}
