/*
 * Callbacks that a splash adapter uses to report a ready view, a failure message or a click.
 */
package com.drarino.ad.sdk.splash;

import android.view.View;

public interface SplashEventListener {
    public void onLoaded(final View view);
    public void onFailed(final String errorCode);
    public void onClicked();
}
