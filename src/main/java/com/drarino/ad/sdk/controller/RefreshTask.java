/*
 * Runnable that AdController.scheduleRefresh posts on its handler; each run asks the controller
 * for the next ad through requestAd.
 */
package com.drarino.ad.sdk.controller;

/**
 * 帧刷新.
 *
 */
final class RefreshTask implements Runnable {
    /** 广告控制 */
    private final AdController controller;

    /**
     * 构造.
     *
     * @param controller 广告控制对象
     */
    RefreshTask(final AdController controller) {
        super();
        this.controller = controller;
    }

    /**
     * 请求广告.
     */
    @Override
    public final void run() {
        controller.requestAd();
    }
}
