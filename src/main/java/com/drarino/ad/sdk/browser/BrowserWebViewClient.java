package com.drarino.ad.sdk.browser;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links in the browser's WebView and sets the back and forward buttons from its history.
 */
final class BrowserWebViewClient extends WebViewClient {
    final DrarinoBrowser browser;

    BrowserWebViewClient(DrarinoBrowser browser) {
        super();
        this.browser = browser;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each button is live only while the history has a page in its direction.
        browser.backButton.setEnabled(view.canGoBack());
        browser.forwardButton.setEnabled(view.canGoForward());
    }
}
