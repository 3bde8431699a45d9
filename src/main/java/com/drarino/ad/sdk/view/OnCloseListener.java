package com.drarino.ad.sdk.view;

/**
 * Told when the close button of a CloseableLayout is tapped.
 */
public interface OnCloseListener {
    void onClose();
}
