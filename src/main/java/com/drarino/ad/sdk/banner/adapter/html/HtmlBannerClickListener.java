/*
 * Forwards a click on the HTML banner view to the banner listener held by that view, if one is
 * set.
 */
package com.drarino.ad.sdk.banner.adapter.html;

import android.view.View;

final class HtmlBannerClickListener implements View.OnClickListener {

    final HtmlBannerWebView webView;

    HtmlBannerClickListener(HtmlBannerWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        if (webView.bannerListener != null) {
            webView.bannerListener.onClicked();
        }
    }
}
