/*
 * Mirrors WebView load progress into the browser activity's title and window progress bar.
 */
package com.drarino.ad.sdk.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
    final DrarinoBrowser browser;

    BrowserChromeClient(DrarinoBrowser browser) {
        super();
        this.browser = browser;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        browser.setTitle("加载中...");
        // Window progress runs from 0 to 10000, so a WebView progress of 45 becomes 4500.
        browser.setProgress(newProgress * 100);
        if (newProgress == 100) {
            browser.setTitle(view.getUrl());
        }
    }
}
