package com.drarino.ad.sdk.textlink;

import android.view.View;

/**
 * Adapter-to-view callbacks of a text link.
 */
public interface TextLinkEventListener {
    void onAdLoaded(View textLinkView);

    void onAdFailed(String reason);

    void onAdClicked();
}
