/*
 * WebView for interstitial HTML, with JavaScript on, caching off and images loaded. Its
 * InterstitialWebViewClient reads the listener and loadEventsEnabled fields directly. setListener
 * should be called before loadHtml so the client sees the listener when page events start.
 */
package com.drarino.ad.sdk.interstitial.adapter.html;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarino.ad.sdk.interstitial.InterstitialListener;

/**
 * <p/>
 * 用于载入插页式广告HTML的WebView
 */
public class HtmlInterstitialWebView extends WebView {

    static final String TAG = HtmlInterstitialWebView.class.getSimpleName();

    InterstitialListener listener;
    /**
     * When false, the client does not report resource loads as onShown.
     */
    boolean loadEventsEnabled = true;

    public HtmlInterstitialWebView(Context context) {
        this(context, null);
    }

    public HtmlInterstitialWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlInterstitialWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setBlockNetworkImage(false);
        setWebViewClient(new InterstitialWebViewClient(this));
    }

    public final void setListener(InterstitialListener listener, boolean loadEventsEnabled) {
        this.listener = listener;
        this.loadEventsEnabled = loadEventsEnabled;
    }

    final void loadHtml(String html) {
        // Loads the string directly as UTF-8 HTML with no base URL or history URL.
        this.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
