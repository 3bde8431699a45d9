/*
 * Abstract FrameLayout base for the ad formats. It builds its own AdController in the constructor
 * and forwards request, refresh, extras and timeout calls to it; once destroy drops the
 * controller, these methods do nothing or return false or null. Subclasses supply loading,
 * failure, click, display and close behaviour, and AdController calls their loadContentWithData
 * and onLoadFailed. Window visibility changes and screen-off or unlock broadcasts both go through
 * setAdVisibility, which resumes or pauses timed refresh. Click and impression tracking send every
 * URL of the matching trackers in adData through TrackingManager.
 */
package com.drarino.ad.sdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.data.AdTracker;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.tracking.TrackingManager;
import com.drarino.ad.sdk.utils.AdEventType;
import com.drarino.ad.sdk.utils.AdType;

import java.util.Map;

/**
 * 广告的基础类.
 *
 */
public abstract class BaseAdView extends FrameLayout {
    public static final String TAG = BaseAdView.class.getSimpleName();

    /** 广告控制器 */
    public AdController controller;

    /** 广告数据 */
    protected AdSlot adData;

	/** 下载监听器 */
    protected IDrarinoDownloadListener downloadListener;

    /** 可否关闭 */
    private boolean cancelable = false;

    /** 请求广告时上传的参数 */
    protected String requestParams;

    /** 上次记录的可视性 */
    int lastVisibility;

    /** 锁屏监听 */
    private BroadcastReceiver screenReceiver;

    /**
     * 构造.
     * @param context 上下文对象
     */
    public BaseAdView(final Context context) {
        this(context, null);
    }

    /**
     * 构造.
     *
     * @param context 上下文对象
     * @param attrs 属性
     */
    public BaseAdView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造.
     * @param context 上下文对象
     * @param attrs 属性
     * @param defStyle 样式
     */
    public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
        // After the FrameLayout setup, lastVisibility is seeded from getVisibility(). Later it
        // holds the last window visibility seen by onWindowVisibilityChanged, and ScreenReceiver
        // reads it.
        super(context, attrs, defStyle);

        // 获取广告容器可视性
        lastVisibility = getVisibility();

        // 隐藏几个不常用的滚动条
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // 创建广告控制器
        controller = new AdController(getContext(), this);
    }

    /**
     * 请求广告.
     */
    public final void requestAd() {
        // controller is null after destroy, so requesting on a destroyed view does nothing.
        if (null == controller) {
            return;
        }
        // resetAndRequest resets retryCount to 1, then either loads a queued unit or posts a new
        // request.
        controller.resetAndRequest();
    }

    /**
     * 广告可视性变化.
     *
     * @param visibility 可视
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // 变化时执行
        boolean isVisibleChange = ((lastVisibility == View.VISIBLE)
                != (visibility == View.VISIBLE));

        // Only a change between VISIBLE and not VISIBLE counts. For example, going from INVISIBLE
        // to GONE is ignored and leaves lastVisibility as it was.
        if (isVisibleChange) {
            // 更新可视性
            lastVisibility = visibility;

            // 处理逻辑
            setAdVisibility(lastVisibility);
        }
    }

    /**
     * 挂到窗口时注册锁屏广播监听.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers a new ScreenReceiver, which onDetachedFromWindow unregisters.
        registerScreenReceiver();
    }

    /**
     * 离开窗口时解注册锁屏广播监听.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // unregisterScreenReceiver swallows.
        unregisterScreenReceiver();
        super.onDetachedFromWindow();
    }

    /**
     * 销毁广告.
     */
    public final void destroy() {
        // 移除内容
        removeAllViews();

        // 销毁控制器
        if (null != controller) {
            // Controller destroy cancels refresh and drops its references. Nulling the field then
            // turns the forwarding methods below into no-ops.
            controller.destroy();
            controller = null;
        }
    }

    /**
     * 广告加载成功.
     */
    protected void onAdReady() {
    }

    /**
     * 广告加载失败时实现的方法.
     * @param reason 错误信息
     */
    public abstract void onLoadFailed(final String reason);

    /**
     * 加载广告
     * @param className 适配器类名
     * @param adSlot 广告对象
     */
    public abstract void loadContentWithData(final String className, final AdSlot adSlot);

    /**
     * 广告被点击时, 上报点击并回调.
     */
    public final void trackClick() {
        // Every tracker whose eventType equals the click value has all its URLs sent.
        if (adData != null && adData.trackers != null && !adData.trackers.isEmpty()) {
            for (AdTracker tracker : adData.trackers) {
                if (AdEventType.AD_CLICK.getValue().equals(tracker.eventType)) {
                    if (tracker.urls != null && !tracker.urls.isEmpty()) {
                        for (String url : tracker.urls) {
                            TrackingManager.trackClick(url);
                        }
                    }
                }
            }
        }
        // onClicked runs even when adData or its trackers are missing.
        onClicked();
    }

    /**
     * 广告被点击时, 需要实现的方法
     */
    protected abstract void onClicked();

    /**
     * 广告加载曝光时, 上报曝光.
     */
    public void trackImpression() {
        // Same matching as trackClick but on the impression value, and no subclass callback
        // follows.
        if (adData != null && adData.trackers != null && !adData.trackers.isEmpty()) {
            for (AdTracker tracker : adData.trackers) {
                if (AdEventType.AD_IMPRESSION.getValue().equals(tracker.eventType)) {
                    if (tracker.urls != null && !tracker.urls.isEmpty()) {
                        for (String url : tracker.urls) {
                            TrackingManager.trackImpression(url);
                        }
                    }
                }
            }
        }
    }

    /**
     * 广告展示时实现的方法.
     */
    protected abstract void onAdShown();

    /**
     * 关闭广告.
     */
    public abstract void close();

    /**
     * 获取广告容器的类型
     * @return AdType 广告类型
     */
    public abstract AdType getAdFormat();

    /**
     * 设置广告是否自动刷新.
     *
     * @param enabled  广告是否自动刷新
     */
    public void setAutoRefreshEnabled(boolean enabled) {
        if (null != controller) {
            controller.setAutoRefresh(enabled);
        }
    }

    /**
     * 获取广告是否自动刷新.
     *
     * @return 返回自动刷新状态
     */
    public boolean getAutoRefreshEnabled() {
        if (null != controller) {
            // Reports the controller's live refresh flag, so it reads false while visibility has
            // paused refresh, even if auto refresh was requested.
            return controller.isRefreshEnabled();
        }

        return false;
    }

    /**
     * 重置广告.
     */
    public void resetAd() {
        if (null != controller) {
            // reloadAd clears the loading flag, so this starts a request even while one is
            // pending.
            controller.reloadAd();
        }
    }

    /**
     * 显示广告内容.
     *
     * @param contentView  广告内容
     */
    public void setAdContentView(View contentView) {
        if (null != controller) {
            // The content is added later on the controller's handler, not during this call.
            controller.showContent(contentView);
        }
    }

    /**
     * 判断广告是否显示
     *
     * @return true 显示广告 false 不显示广告
     */
    public final boolean isAdAvailable() {
        if (null == controller) {
            return false;
        }

        // This also clears the controller's loading flag. With no server URL it reports "no fill"
        // to onLoadFailed and schedules a refresh.
        return controller.checkAdAvailable();
    }

    /**
     * 返回广告超时时间.
     *
     * @return 返回广告超时时间
     */
    public Integer getAdTimeoutDelay() {
        if (null != controller) {
            return controller.getTimeoutDelay();
        }

        return null;
    }

    /**
     * 设置来自本地的参数.
     *
     * @param localExtras 参数map
     */
    public void setLocalExtras(Map<String, Object> localExtras) {
        if (null != controller) {
            controller.setExtras(localExtras);
        }
    }

    /**
     * 返回从本地获取的参数.
     *
     * @return 参数map
     */
    public Map<String, Object> getLocalExtras() {
        if (null != controller) {
            return controller.getExtras();
        }

        return null;
    }

    /**
     * 关闭按钮是否可以关闭广告.
     * 
     * @param cancelable boolean
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 获取关闭按钮是否可以关闭广告.
     * 
     * @return boolean
     */
    public boolean getCancelable() {
        return cancelable;
    }

	/**
     * 获取附加参数.
     * 
     * @return String
     */
    public String getRequestParams() {
        return requestParams;
    }

    /**
     * 设置附加参数.
     * 
     * @param requestParams String
     */
    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * 设置广告的刷新时间.
     *
     * @param refreshTime 刷新的时间间隔
     */
    public void setRefreshTime(int refreshTime) {
        if (null != controller) {
            // The value is in seconds; zero or a negative value stops timed refresh.
            controller.setRefreshInterval(refreshTime);
        }
    }

    /**
     * 设置下载应用的监听器.
     * 
     * @param listener IDrarinoDownloadListener
     */
    public void setDownloadListener(IDrarinoDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * 广告位隐藏时运行的方法.
     */
    private void hideContainer() {
        // Hides the parent ViewGroup, not this view. Passing 0 as the refresh time then clears the
        // interval and cancels any pending refresh.
        if (null != getParent() && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setVisibility(View.GONE);
            // 取消刷新
            setRefreshTime(0);
        }
    }

    /**
     * 注册锁屏广播监听.
     */
    private void registerScreenReceiver() {
        // A new receiver is created on each call, listening for screen-off and user-present
        // broadcasts.
        screenReceiver = new ScreenReceiver(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(screenReceiver, filter);
    }

    /**
     * 解注册锁屏广播监听.
     */
    private void unregisterScreenReceiver() {
        try {
            getContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            // Ignore if not registered
        }
    }

    /**
     * 广告可视性处理.
     *
     * @param visibility 可视性
     */
    final void setAdVisibility(int visibility) {
        if (null == controller) {
            return;
        }

        // Only VISIBLE resumes refresh; INVISIBLE and GONE both pause it, and pauseRefresh saves
        // the current state for the next resume.
        final boolean isVisible = visibility == View.VISIBLE;
        if (isVisible) {
            controller.refresh();
        } else {
            controller.pauseRefresh();
        }
    }
}
