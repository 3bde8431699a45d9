/*
 * Attaches an image feed view as the sole child of the given layout and requests an ad for the
 * slot. The setters and destroy act on the view from the most recent loadImageFeed call, and
 * destroy empties the layout as well.
 */
package com.drarino.ad.sdk.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.drarino.ad.sdk.imagefeed.DrarinoImageFeedView;
import com.drarino.ad.sdk.interfaces.IAdImageFeedListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdImageFeedLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

/**
 * Shows one DrarinoImageFeedView in a caller-supplied layout. The download listener and cancel flag
 * are ignored before loadImageFeed runs.
 */
public final class ImageFeedLoader implements IDrarinoAdImageFeedLoader {
    private Context context;
    private ViewGroup container;
    private DrarinoImageFeedView imageFeedView;
    private IDrarinoDownloadListener downloadListener;

    @Override
    public final void loadImageFeed(
            final ViewGroup imageFeedLayout,
            final String slotId,
            final IAdImageFeedListener imageFeedListener) {
        // The layout must be non-null, since its Context builds the view.
        context = imageFeedLayout.getContext();
        container = imageFeedLayout;
        imageFeedView = new DrarinoImageFeedView(context);
        imageFeedView.setRequestParams(slotId);
        // Clearing first means repeated loads never stack views. The earlier view is detached, and
        // only the new one is kept.
        if (imageFeedLayout.getChildCount() > 0) {
            imageFeedLayout.removeAllViews();
        }

        imageFeedLayout.addView(imageFeedView, 0);
        if (imageFeedListener != null) {
            imageFeedView.setImageFeedListener(imageFeedListener);
        }
        // The listener is already attached when the request is issued.
        imageFeedView.requestAd();
    }

    @Override
    public final void setDownloadListener(IDrarinoDownloadListener downloadListener) {
        if (imageFeedView != null && downloadListener != null) {
            imageFeedView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void setCancelable(boolean isCancelable) {
        if (imageFeedView != null) {
            imageFeedView.setCancelable(isCancelable);
        }
    }

    @Override
    public final void destroy() {
        if (imageFeedView != null) {
            imageFeedView.destroy();
        }
        if (container != null) {
            // Every child is removed, not only the feed view.
            container.removeAllViews();
        }
    }
}
