/*
 * Places a text link view as the only child of the given layout and requests an ad for the slot.
 * The setters and destroy target the view from the latest loadTextLink call, and destroy removes
 * just that view from the layout.
 */
package com.drarino.ad.sdk.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.drarino.ad.sdk.interfaces.IAdTextLinkListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdTextLinkLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.textlink.DrarinoTextLinkView;

/**
 * Shows one DrarinoTextLinkView in a caller-supplied layout. The setters do nothing before
 * loadTextLink.
 */
public final class TextLinkLoader implements IDrarinoAdTextLinkLoader {

    private Context context;
    private ViewGroup container;
    private DrarinoTextLinkView textLinkView;

    @Override
    public final void loadTextLink(
            final ViewGroup textLinkLayout,
            final String slotId,
            final IAdTextLinkListener textLinkListener) {
        // The layout must be non-null, because its Context builds the view.
        container = textLinkLayout;
        context = textLinkLayout.getContext();
        textLinkView = new DrarinoTextLinkView(context);
        textLinkView.setRequestParams(slotId);
        // Clearing the layout first keeps the new view alone at index 0, even after an earlier
        // load.
        if (textLinkLayout.getChildCount() > 0) {
            textLinkLayout.removeAllViews();
        }
        textLinkLayout.addView(textLinkView, 0);
        textLinkView.requestAd();
        // Unlike the feed loaders, this loader sets the listener after requestAd has been called.
        if (textLinkListener != null) {
            textLinkView.setTextLinkListener(textLinkListener);
        }
    }

    @Override
    public final void setDownloadListener(final IDrarinoDownloadListener downloadListener) {
        if (textLinkView != null && downloadListener != null) {
            textLinkView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void setCancelable(final boolean isCancelable) {
        if (textLinkView != null) {
            textLinkView.setCancelable(isCancelable);
        }
    }

    @Override
    public final void destroy() {
        if (textLinkView != null) {
            textLinkView.destroy();
        }
        if (container != null) {
            // Other children of the layout are left in place.
            container.removeView(textLinkView);
        }
    }
}
