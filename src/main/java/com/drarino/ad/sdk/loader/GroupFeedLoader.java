/*
 * Builds a group feed view inside the given layout, replacing whatever the layout held, and starts
 * its ad request. The setters reach the same view, and destroy tears it down, detaches its
 * listener and empties the layout.
 */
package com.drarino.ad.sdk.loader;

import android.view.ViewGroup;

import com.drarino.ad.sdk.groupfeed.DrarinoGroupFeedView;
import com.drarino.ad.sdk.interfaces.IAdGroupFeedListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdGroupFeedLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

/**
 * Shows one DrarinoGroupFeedView in a caller-supplied layout. The setters do nothing until
 * loadGroupFeed has created the view.
 */
public final class GroupFeedLoader implements IDrarinoAdGroupFeedLoader {

    private ViewGroup container;
    private DrarinoGroupFeedView groupFeedView;

    @Override
    public final void loadGroupFeed(
            final ViewGroup groupFeedLayout,
            final String slotId,
            final IAdGroupFeedListener groupFeedListener) {
        // The layout must be non-null, because its Context creates the view and nothing checks it
        // before that call.
        container = groupFeedLayout;
        groupFeedView = new DrarinoGroupFeedView(groupFeedLayout.getContext());
        groupFeedView.setRequestParams(slotId);
        if (groupFeedLayout.getChildCount() > 0) {
            groupFeedLayout.removeAllViews();
        }
        // The listener is attached after the view is placed but before requestAd, so it is in
        // place when the request starts.
        groupFeedLayout.addView(groupFeedView, 0);
        if (groupFeedListener != null) {
            groupFeedView.setGroupFeedListener(groupFeedListener);
        }
        groupFeedView.requestAd();
    }

    @Override
    public final void setDownloadListener(IDrarinoDownloadListener downloadListener) {
        if (groupFeedView != null && downloadListener != null) {
            groupFeedView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void setCancelable(boolean isCancelable) {
        if (groupFeedView != null) {
            groupFeedView.setCancelable(isCancelable);
        }
    }

    @Override
    public final void destroy() {
        if (groupFeedView != null) {
            groupFeedView.destroy();
            // A picture that fails after this would still report failure to the listener.
            groupFeedView.setGroupFeedListener(null);
        }
        if (container != null) {
            // removeAllViews clears every child of the layout, including views the caller added
            // after loading.
            container.removeAllViews();
        }
    }
}
