package com.drarino.ad.sdk.controller;

import com.drarino.ad.sdk.callback.Callback;

/**
 * 广告请求结果回调.
 *
 */
final class ResponseCallback implements Callback {
    /** 广告控制 */
    private final AdController controller;

    /**
     * 构造.
     *
     * @param controller 广告控制对象
     */
    ResponseCallback(final AdController controller) {
        super();
        this.controller = controller;
    }

    /**
     * 请求异常.
     *
     * @param error 返回值
     */
    @Override
    public final void onFailure(final String error) {
        controller.onRequestError(error);
    }

    /**
     * 请求成功.
     *
     * @param data 返回值
     */
    @Override
    public final void onSuccess(final Object data) {
        controller.parseResponse((String) data);
    }
}
