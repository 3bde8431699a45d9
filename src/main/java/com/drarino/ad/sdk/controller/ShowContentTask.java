/*
 * Runnable posted by AdController.showContent. It replaces the ad view's children with the new
 * content, adds a close button when the view is cancelable, and makes the parent container visible
 * again.
 */
package com.drarino.ad.sdk.controller;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarino.ad.sdk.utils.AdType;
import com.drarino.ad.sdk.utils.DensityUtils;

/**
 * 展示内容.
 *
 */
final class ShowContentTask implements Runnable {
    /** 广告控制 */
    private final AdController controller;
    /** 待呈现内容 */
    private final View content;

    /**
     * 构造.
     *
     * @param controller 广告控制对象
     * @param contentView 广告视图
     */
    ShowContentTask(final AdController controller, final View contentView) {
        super();
        this.controller = controller;
        this.content = contentView;
    }

    /**
     * 展示.
     */
    @Override
    public final void run() {
        // 校验
        BaseAdView view = controller.adView;
        // destroy nulls the controller's adView, so a task still queued on the handler does
        // nothing.
        if (null == view) {
            return;
        }

        // 显示广告内容
        view.removeAllViews();
        view.addView(content);

        // 关闭按钮
        if (view.getCancelable()) {
            // The close button is a 14 dp square pinned to the top-right corner with a 10 px top
            // margin.
            FrameLayout.LayoutParams closeParams
            = new FrameLayout.LayoutParams(DensityUtils.dpToPxInt(14.0f, controller.context),
                    DensityUtils.dpToPxInt(14.0f, controller.context), Gravity.TOP | Gravity.RIGHT);

            int rightMargin;
            if (view.getAdFormat().equals(AdType.BANNER)) {
                rightMargin = 10;
            } else {
                // Banners use a fixed 10 px right margin; every other format passes 58 through
                // DensityUtils.roundPxToDensity.
                rightMargin = DensityUtils.roundPxToDensity(58, controller.context);
            }
            closeParams.setMargins(0, 10, rightMargin, 0);

            view.addView(controller.createCloseButton(view), closeParams);
        }
        // 父容器显示
        if (null != view.getParent() && view.getParent() instanceof ViewGroup) {
            // Shows the parent again after a close or hideContainer has set it to GONE.
            if (((ViewGroup) view.getParent()).getVisibility() != View.VISIBLE) {
                ((ViewGroup) view.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }
}
