/*
 * Creates an HtmlBannerWebView for the given context and sets the banner event listener on it
 * before returning it.
 */
package com.drarino.ad.sdk.banner.adapter.html;

import android.content.Context;

import com.drarino.ad.sdk.banner.BannerEventListener;

public final class HtmlBannerViewFactory {

    private static HtmlBannerWebView createWebView(Context context, BannerEventListener listener) {
        HtmlBannerWebView webView = new HtmlBannerWebView(context);
        webView.setBannerListener(listener);
        return webView;
    }
}
