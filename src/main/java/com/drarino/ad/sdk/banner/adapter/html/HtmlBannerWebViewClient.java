/*
 * Turns WebView page events into BannerEventListener calls through the listener stored on the
 * owning HtmlBannerWebView. A page start reports success with the wrapping container. SSL and
 * network errors report failure with a text message. Page finish and resource loads are ignored.
 */
package com.drarino.ad.sdk.banner.adapter.html;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarino.ad.sdk.utils.DeviceUtils;

final class HtmlBannerWebViewClient extends WebViewClient {

    final HtmlBannerWebView webView;

    HtmlBannerWebViewClient(HtmlBannerWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // HTTP URLs fall through to the default behaviour, which returns false so the WebView
        // loads them itself.
        boolean isHttpUrl = DeviceUtils.isHttpUrl(url);
        // URLs rejected by the check are swallowed instead of loaded
        if (!isHttpUrl) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Fires on every page start, so a navigation inside the banner reports the container as
        // loaded again.
        if (webView.bannerListener != null) {
            webView.bannerListener.onViewLoaded(webView.containerLayout);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
    }


    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the page from loading over the failed connection before the failure is
        // reported.
        handler.cancel();
        if (webView.bannerListener != null) {
            webView.bannerListener.onLoadFailed("error: " + error.getUrl());
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (webView.bannerListener != null) {
            webView.bannerListener.onLoadFailed("received error:" + errorCode + "\tdesc:" + description + "\n" + failingUrl);
        }
    }

}
