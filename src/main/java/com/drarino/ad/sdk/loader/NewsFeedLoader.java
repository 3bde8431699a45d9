/*
 * Places a news feed view as the only child of the given layout and starts its ad request for the
 * slot. The stored view is the target of the setters and destroy, and destroy also empties the
 * layout.
 */
package com.drarino.ad.sdk.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.drarino.ad.sdk.interfaces.IAdNewsFeedListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdNewsFeedLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.newsfeed.DrarinoNewsFeedView;

/**
 * Shows one DrarinoNewsFeedView inside a caller-supplied layout. The setters ignore calls made
 * before loadNewsFeed.
 */
public final class NewsFeedLoader implements IDrarinoAdNewsFeedLoader {

    private Context context;
    private ViewGroup container;
    private DrarinoNewsFeedView newsFeedView;

    @Override
    public final void loadNewsFeed(
            final ViewGroup newsfeedLayout,
            final String slotId,
            final IAdNewsFeedListener newsFeedListener) {
        // The layout must be non-null, because its Context is read right after and builds the
        // view.
        container = newsfeedLayout;
        context = newsfeedLayout.getContext();
        newsFeedView = new DrarinoNewsFeedView(context);
        newsFeedView.setRequestParams(slotId);
        // Any earlier content, including a view from a previous loadNewsFeed, is cleared so the
        // new view sits alone at index 0.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        container.addView(newsFeedView, 0);
        if (newsFeedListener != null) {
            newsFeedView.setNewsFeedListener(newsFeedListener);
        }

        // The listener is attached before the request starts.
        newsFeedView.requestAd();
    }

    @Override
    public final void setDownloadListener(final IDrarinoDownloadListener downloadListener) {
        if (newsFeedView != null && downloadListener != null) {
            newsFeedView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void setCancelable(final boolean isCancelable) {
        if (newsFeedView != null) {
            newsFeedView.setCancelable(isCancelable);
        }
    }

    @Override
    public final void destroy() {
        if (newsFeedView != null) {
            newsFeedView.destroy();
        }
        if (container != null) {
            // Removes all children of the layout, not only the feed view.
            container.removeAllViews();
        }
    }
}
