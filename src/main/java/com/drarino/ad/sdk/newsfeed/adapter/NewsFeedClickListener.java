/*
 * Handles taps on a news-feed card: it opens the feed's click URL in DrarinoBrowser or starts a
 * download, depending on the interaction type, and then reports the click.
 */
package com.drarino.ad.sdk.newsfeed.adapter;

import android.text.TextUtils;
import android.view.View;

import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.newsfeed.NewsFeedEventListener;
import com.drarino.ad.sdk.utils.ClickType;
import com.drarino.ad.sdk.utils.DownloadHelper;

final class NewsFeedClickListener implements View.OnClickListener {

    final NewsFeed feed;

    final NewsFeedEventListener listener;

    NewsFeedClickListener(NewsFeed feed,NewsFeedEventListener listener) {
        this.feed = feed;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        // If the type or the URL is empty, or the type matches neither value, no action runs, but
        // onClicked is still reported.
        if (!TextUtils.isEmpty(feed.mInteractionType) && !TextUtils.isEmpty(feed.mClickUrl)) {
            if (feed.mInteractionType.equals(ClickType.WB.getValue())) {
                DrarinoBrowser.start(feed.mContext,feed.mClickUrl);
            }else if (feed.mInteractionType.equals(ClickType.DOWNLOAD.getValue())) {
                DownloadHelper.download(feed.mContext, feed.mClickUrl, feed.mDownloadListener);
            }
        }
        listener.onClicked();
    }
}
