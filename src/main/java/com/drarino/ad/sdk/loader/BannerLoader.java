/*
 * Wraps a single banner view. loadBanner builds it as the layout's only child and starts its
 * request, and the other methods forward settings or teardown to that stored view.
 */
package com.drarino.ad.sdk.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarino.ad.sdk.banner.DrarinoBannerView;
import com.drarino.ad.sdk.controller.BaseAdView;
import com.drarino.ad.sdk.interfaces.IAdBannerListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdBannerLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;

/**
 * Places one DrarinoBannerView into a caller-supplied layout and forwards settings to it. The other
 * methods expect loadBanner to have run first.
 */
public final class BannerLoader implements IDrarinoAdBannerLoader {
    private Context context;
    private ViewGroup container;
    private DrarinoBannerView bannerView;

    @Override
    public final void loadBanner(
            final ViewGroup bannerLayout,
            final String slotId,
            final IAdBannerListener bannerListener) {
        // The layout supplies the Context for the view, so a null layout is rejected with a clear
        // message before anything is built.
        if (bannerLayout == null) {
            throw new IllegalArgumentException("bannerLayout can not be null.");
        }
        container = bannerLayout;
        context = bannerLayout.getContext();
        bannerView = new DrarinoBannerView(context);
        bannerView.setRequestParams(slotId);
        if (bannerListener != null) {
            bannerView.setBannerAdListener(bannerListener);
        }
        // Clearing first keeps the banner alone at index 0. After a second loadBanner call, only
        // the newest banner is held in the field.
        if (bannerLayout.getChildCount() > 0) {
            bannerLayout.removeAllViews();
        }
        bannerLayout.addView(bannerView, 0);
        // The request starts only after the listener is set and the view is attached.
        bannerView.requestAd();
    }

    @Override
    public final void setRefreshTime(final int refreshTime) {
        bannerView.setRefreshTime(refreshTime);
    }

    @Override
    public final void setBannerCancel() {
        // Hides the whole parent layout, not only the banner, and sets the refresh time to 0. If
        // the banner has no ViewGroup parent, as after destroy, nothing changes.
        final BaseAdView view = bannerView;
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).setVisibility(View.GONE);
            view.setRefreshTime(0);
        }
    }

    @Override
    public final void setDownloadListener(final IDrarinoDownloadListener downloadListener) {
        if (bannerView != null && downloadListener != null) {
            bannerView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void setCancelable(final boolean isCancelable) {
        if (bannerView != null) {
            bannerView.setCancelable(isCancelable);
        }
    }

    @Override
    public final void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (container != null) {
            // Only the banner is removed; other children of the layout stay.
            container.removeView(bannerView);
        }
    }
}
