/*
 * Handles the end of the close button's fade: it hides the parent container of the
 * CloseClickListener's ad view. Start and repeat events are ignored.
 */
package com.drarino.ad.sdk.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * 关闭动画监听.
 *
 */
final class CloseAnimationListener implements AnimationListener {
    /** 关闭按钮点击事件 */
    private final CloseClickListener clickListener;

    /**
     * 构造.
     * @param clickListener 点击事件
     */
    CloseAnimationListener(final CloseClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    /**
     * 动画开始.
     * @param animation 动画效果
     */
    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    /**
     * The ad view keeps its own visibility; only a ViewGroup parent is set to GONE, and a view
     * without a parent is left as it is.
     */
    @Override
    public final void onAnimationEnd(final Animation animation) {
        // 隐藏父容器
        if (null != clickListener.adView.getParent() && clickListener.adView.getParent()
                instanceof ViewGroup) {
            ((ViewGroup) clickListener.adView.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
