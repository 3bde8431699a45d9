/*
 * Callbacks for text-link events: shown, failed with a text, clicked and closed.
 */
package com.drarino.ad.sdk.interfaces;

public interface IAdTextLinkListener {
    void onTextLinkShown();

    void onTextLinkFailed(String text);

    void onTextLinkClicked();

    void onTextLinkClosed();

}
