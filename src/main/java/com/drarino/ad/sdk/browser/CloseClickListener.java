/*
 * Closes the browser activity when the close toolbar button is tapped.
 */
package com.drarino.ad.sdk.browser;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final DrarinoBrowser browser;

    CloseClickListener(DrarinoBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.finish();
    }
}
