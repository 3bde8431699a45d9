/*
 * Base of text link adapters: TextLink reads the ad from serverExtras in loadTextLink, answers
 * through the TextLinkEventListener and drops its view in onInvalidate.
 */
package com.drarino.ad.sdk.textlink;

import android.content.Context;

import java.util.Map;

public abstract class TextLinkAdapter {
    protected abstract void loadTextLink(Context context,
                                         TextLinkEventListener textLinkEventListener,
                                         Map<String, Object> serverExtras);

    protected abstract void onInvalidate();
}
