/*
 * Creates an HtmlInterstitialWebView and sets its listener and load-event flag in one step, so
 * callers get a view ready for loadHtml.
 */
package com.drarino.ad.sdk.interstitial.adapter.html;

import android.content.Context;

import com.drarino.ad.sdk.interstitial.InterstitialListener;

public final class HtmlWebViewFactory {

    protected static HtmlWebViewFactory instance = new HtmlWebViewFactory();

    /**
     * loadEventsEnabled decides whether each loaded resource is reported to the listener as
     * onShown.
     */
    public static HtmlInterstitialWebView create(Context context, InterstitialListener listener, boolean loadEventsEnabled) {
        HtmlInterstitialWebView webView = new HtmlInterstitialWebView(context);
        webView.setListener(listener, loadEventsEnabled);
        return webView;
    }

    private static HtmlInterstitialWebView createView(Context context, InterstitialListener listener, boolean loadEventsEnabled) {
        HtmlInterstitialWebView webView = new HtmlInterstitialWebView(context);
        webView.setListener(listener, loadEventsEnabled);
        return webView;
    }

}
