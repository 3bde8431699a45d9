/*
 * Moves the browser's WebView one page back in its history when a previous page exists, otherwise
 * does nothing.
 */
package com.drarino.ad.sdk.browser;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final DrarinoBrowser browser;

    BackClickListener(DrarinoBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        if (browser.webView.canGoBack()) {
            browser.webView.goBack();
        }
    }
}
