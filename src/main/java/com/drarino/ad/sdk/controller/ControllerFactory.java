package com.drarino.ad.sdk.controller;

import android.content.Context;

/**
 * 广告控制器工厂.
 *
 */
public final class ControllerFactory {

    /**
     * 创建广告控制器.
     *
     * @param context 上下文对象
     * @param adView 广告容器
     * @return 广告控制器
     */
    private static AdController createController(final Context context,
            final BaseAdView adView) {
        return new AdController(context, adView);
    }
}
