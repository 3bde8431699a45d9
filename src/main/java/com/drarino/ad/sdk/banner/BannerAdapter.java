/*
 * Abstract contract for a banner adapter: load a banner that reports to a listener, then
 * invalidate it.
 */
package com.drarino.ad.sdk.banner;

import android.content.Context;

import java.util.Map;

public abstract class BannerAdapter {

    protected abstract void loadBanner(Context context, BannerEventListener bannerEventListener, Map<String, Object> map);

    protected abstract void onInvalidate();

}
