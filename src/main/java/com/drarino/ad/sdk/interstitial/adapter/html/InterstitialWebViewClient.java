/*
 * Forwards WebView page events to the listener stored on its HtmlInterstitialWebView, checking for
 * a null listener each time. Page start becomes onLoadStarted, each resource load becomes onShown
 * when load events are on, and SSL or load errors become onFailed.
 */
package com.drarino.ad.sdk.interstitial.adapter.html;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarino.ad.sdk.utils.DeviceUtils;

final class InterstitialWebViewClient extends WebViewClient {

    final HtmlInterstitialWebView webView;

    InterstitialWebViewClient(HtmlInterstitialWebView htmlInterstitialWebView) {
        webView = htmlInterstitialWebView;
    }

    public final void onPageFinished(WebView view, String url) {
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webView.listener != null) {
            webView.listener.onLoadStarted();
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs that isHttpUrl rejects are swallowed: returning true tells the WebView the load was
        // handled, so it goes nowhere.
        if (!DeviceUtils.isHttpUrl(url)) {
            return true;
        }
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    public final void onLoadResource(WebView view, String url) {
        if (webView.listener == null || !webView.loadEventsEnabled) {
            return;
        }
        // onShown fires once per loaded resource, so a page with several resources reports it
        // several times.
        webView.listener.onShown();
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The load is cancelled rather than proceeding on an invalid certificate.
        handler.cancel();
        if (webView.listener != null) {
            webView.listener.onFailed("error: "+error.getUrl());
        }
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (webView.listener != null) {
            webView.listener.onFailed("received error:" + errorCode + "\tdesc:" + description + "\n" + failingUrl);
        }
    }
}
