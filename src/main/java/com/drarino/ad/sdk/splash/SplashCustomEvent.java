/*
 * Base for splash adapters. SplashLoader builds them by reflection, starts them with loadSplash
 * and releases them with onInvalidate.
 */
package com.drarino.ad.sdk.splash;

import android.content.Context;

import java.util.Map;

public abstract class SplashCustomEvent {

    abstract protected void loadSplash(Context context, SplashEventListener listener,
                                       Map<String, Object> serverExtras);

    abstract protected void onInvalidate();
}
