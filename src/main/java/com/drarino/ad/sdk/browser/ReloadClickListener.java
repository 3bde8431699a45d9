/*
 * Reloads the current page in the browser's WebView when the reload toolbar button is tapped.
 */
package com.drarino.ad.sdk.browser;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    final DrarinoBrowser browser;

    ReloadClickListener(DrarinoBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.webView.reload();
    }
}
