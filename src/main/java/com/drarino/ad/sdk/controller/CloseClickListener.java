/*
 * Click handler for the close button: it first tells the controller's current ad view to close,
 * then fades the stored view, and CloseAnimationListener hides that view's parent when the fade
 * ends.
 */
package com.drarino.ad.sdk.controller;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;

/**
 * 关闭按钮点击事件.
 *
 */
final class CloseClickListener implements OnClickListener {
    /** 广告控制器 */
    private final AdController controller;

    /** 广告容器 */
    final BaseAdView adView;

    /**
     * 构造.
     * @param controller 广告控制
     * @param adView 广告容器
     */
    CloseClickListener(final AdController controller, final BaseAdView adView) {
        super();
        this.controller = controller;
        this.adView = adView;
    }

    /**
     * 点击事件.
     * @param v 按钮视图
     */
    @Override
    public final void onClick(final View v) {
        // 广告关闭回调
        if (null != controller.adView) {
            // close is skipped once the controller has been destroyed, but the fade below still
            // runs on the stored view.
            controller.adView.close();
        }

        // 动画后关闭容器
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
        // Fades from full opacity to 20% over 500 ms.
        animation.setDuration(500L);
        animation.setAnimationListener(new CloseAnimationListener(this));
        adView.startAnimation(animation);
    }
}
