/*
 * Broadcast receiver that BaseAdView registers while attached. On unlock it resumes timed refresh
 * and on screen-off it pauses it, but only when the view's last recorded window visibility was
 * VISIBLE.
 */
package com.drarino.ad.sdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 屏幕监听.
 *
 */
final class ScreenReceiver extends BroadcastReceiver {
    /** 父容器 */
    private final BaseAdView adView;

    /**
     * 构造.
     * @param adView 广告容器
     */
    ScreenReceiver(final BaseAdView adView) {
        super();
        this.adView = adView;
    }

    /**
     * 广告视图可视性监听.
     * @param context 上下文对象
     * @param intent Intent
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A hidden view ignores both broadcasts, so an unlock cannot restart refresh for an ad
        // that is not on screen.
        boolean visible = (adView.lastVisibility == View.VISIBLE);

        if (visible && (intent != null)) {
            String action = intent.getAction();
            //  如果是手机解锁，则开启广告定时更新
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                adView.setAdVisibility(View.VISIBLE);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 当屏幕灭掉时，停止广告定时更新
                adView.setAdVisibility(View.GONE);
            }
        }
    }
}
