/*
 * Click handler for one group-feed item, bound to its position. It reads the feed's per-item
 * interaction type and jump URL lists at that position: the type decides whether the URL opens in
 * the browser or starts a download.
 */
package com.drarino.ad.sdk.groupfeed.adapter;

import android.view.View;

import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.utils.ClickType;
import com.drarino.ad.sdk.utils.DownloadHelper;

final class GroupFeedClickListener implements View.OnClickListener {
    final GroupFeed feed;

    final int position;

    GroupFeedClickListener(GroupFeed gfeed, int pos) {
        feed = gfeed;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        // With no feed listener the click does nothing at all, not even navigation.
        if (null != feed.mListener) {
            // Types other than WB and DOWNLOAD open nothing, but the click is still reported.
            if (feed.mInteractionTypeList.get(position).equals(ClickType.WB.getValue())) {
                // Jump to WEBPAGE
                DrarinoBrowser.start(feed.mContext, feed.mJumpUrlList.get(position));
            } else if (feed.mInteractionTypeList.get(position).equals(ClickType.DOWNLOAD.getValue())) {
                // Jump to DOWNLOAD
                DownloadHelper.download(feed.mContext, feed.mJumpUrlList.get(position), feed.mDownloadListener);
            }
            // report click-event
            feed.mListener.onAdClicked(position);
        }
    }
}
