/*
 * Runnable posted by BannerController that reports a timeout failure and then destroys that
 * controller.
 */
package com.drarino.ad.sdk.banner;

final class TimeoutTask implements Runnable {

    final BannerController controller;

    TimeoutTask(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.onLoadFailed("network timeout");
        controller.destroy();
    }
}
