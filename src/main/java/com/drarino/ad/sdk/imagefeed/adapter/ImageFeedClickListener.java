/*
 * Handles clicks on the image-feed view by reading the ImageFeed's interaction type and click URL.
 * The WB type opens the URL in DrarinoBrowser, and the DOWNLOAD type starts DownloadHelper with
 * the feed's download listener. It then reports the click to the listener in every case.
 */
package com.drarino.ad.sdk.imagefeed.adapter;

import android.text.TextUtils;
import android.view.View;

import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.imagefeed.ImageFeedListener;
import com.drarino.ad.sdk.utils.ClickType;
import com.drarino.ad.sdk.utils.DownloadHelper;

final class ImageFeedClickListener implements View.OnClickListener {
    final ImageFeed feed;
    final ImageFeedListener listener;
    
    ImageFeedClickListener(final ImageFeed feed, final ImageFeedListener listener) {
        this.feed = feed;
        this.listener = listener;
    }
    
    @Override
    public final void onClick(final View view) {
        // When either value is empty, or the type matches neither case, nothing is opened, but
        // onAdClicked below still fires.
        if (TextUtils.isEmpty(feed.mInteractionType) || TextUtils.isEmpty(feed.mClickUrl)) {
            //nothing to do
        } else if (feed.mInteractionType.equals(ClickType.WB.getValue())) {
            DrarinoBrowser.start(feed.mContext, feed.mClickUrl);
        } else if (feed.mInteractionType.equals(ClickType.DOWNLOAD.getValue())) {
            DownloadHelper.download(feed.mContext, feed.mClickUrl,feed.mDownloadListener);
        }
        listener.onAdClicked();
    }
}
