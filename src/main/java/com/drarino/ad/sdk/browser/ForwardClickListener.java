/*
 * Moves the browser's WebView one page forward in its history when a later page exists, otherwise
 * does nothing.
 */
package com.drarino.ad.sdk.browser;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {

    final DrarinoBrowser browser;

    ForwardClickListener(DrarinoBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        if (browser.webView.canGoForward()) {
            browser.webView.goForward();
        }
    }
}
