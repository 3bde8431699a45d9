/*
 * Drives one ad view's request cycle. requestAd either takes the next queued slot or posts a JSON
 * request through the shared AdRequestManager, and ResponseCallback sends the reply to
 * parseResponse or onRequestError. parseResponse turns a successful reply into a queue of AdSlot
 * units, and loadCurrentAd chooses an adapter class name from the first item's type and passes it
 * to the view's loadContentWithData. The loading flag allows one request in flight at a time.
 * refreshEnabled, autoRefresh, started and refreshInterval together decide whether RefreshTask is
 * posted on the handler to request again. destroy nulls adView and context, after which most
 * callbacks return early.
 */
package com.drarino.ad.sdk.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;

import com.drarino.ad.sdk.callback.Callback;
import com.drarino.ad.sdk.data.AdResult;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.http.AdRequestManager;
import com.drarino.ad.sdk.interstitial.DrarinoInterstitial.DrarinoInterstitialView;
import com.drarino.ad.sdk.utils.AdRequestUtils;
import com.drarino.ad.sdk.utils.AdType;
import com.drarino.ad.sdk.utils.BrowserIcon;
import com.drarino.ad.sdk.utils.DeviceUtils;
import com.drarino.ad.sdk.utils.NetworkUtils;
import com.drarino.ad.sdk.utils.SdkConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 广告控制器.
 *
 */
public class AdController {
    /** 日志 */
    private static final String TAG = AdController.class.getSimpleName();

    /** MIN帧刷新, 60s */
    static final int MIN_REFRESH_INTERVAL = 60000;

    /** MAX帧刷新, 10min */
    static final int MAX_REFRESH_INTERVAL = 600000;

    /** 刷新退避系数 */
    static final double BACKOFF_FACTOR = 1.5;

    /** 设备上下文对象 */
    Context context;

    /** 广告容器 */
    BaseAdView adView;

    /** 广告队列 */
    LinkedList<AdSlot> adQueue;

    /** 当前广告 */
    AdSlot currentAd;

    /** 刷新帧 */
    private Integer refreshInterval;

    /** handler */
    private Handler handler;

    /** 开始时间 */
    private long startTime;

    /** 刷新帧操作 */
    private final Runnable refreshTask;

    /** 响应回调 */
    private Callback<String> responseCallback;

    /** 广告API请求路径 */
    private String requestUrl;

    /** 错误重试次数 */
    int retryCount = 1;

    /** 从本地来的参数 */
    private Map<String, Object> localExtras = new HashMap<String, Object>();

    /** 广告刷新状态 */
    private boolean refreshEnabled = true;

    /** 广告是否自动刷新 */
    private boolean autoRefresh = true;

    /** 广告是否已启动刷新 */
    private boolean started;

    /** 广告正在加载 */
    boolean loading;

    /** 广告销毁 */
    private boolean destroyed;

    /** 广告超时时间 */
    private int timeoutDelay;

    /**
    * 构造.
    *
    * @param context 上下文对象
    * @param adView 广告容器
    */
    public AdController(final Context context, final BaseAdView adView) {
        // deliverContent, parseResponse and fetchAdFromUrl check adView for null, so their work
        // stops once destroy has cleared these references.
        this.context = context;
        this.adView = adView;

        // 默认超时标识
        timeoutDelay = -1;

        // 初始化加载时间
        startTime = DeviceUtils.getCurrentTime();

        // 初始化回调, 帧控制
        this.responseCallback = new ResponseCallback(this);
        this.refreshTask = new RefreshTask(this);

        // A Handler built without a Looper argument binds to the looper of the thread running this
        // constructor, so RefreshTask and ShowContentTask both run on that thread.
        this.handler = new Handler();
    }

    /**
     * 广告请求失败回调.
     * @param error 错误信息
     */
    void onRequestError(final String error) {
        this.loading = false;
        // deliverContent reschedules the refresh before reporting, so a failed request is retried
        // on the normal timer while refresh is enabled.
        deliverContent(error);
    }

    /**
     * 广告请求完毕委托.
     * @param reason 错误信息
     */
    private void deliverContent(final String reason) {
        this.loading = false;

        // 为空直接退出
        BaseAdView view = adView;
        // After destroy adView is null, so no refresh is scheduled and no failure is reported.
        if (null == view) {
            return;
        }

        // 定时刷新
        scheduleRefresh();

        // 调用广告视图显示
        view.onLoadFailed(reason);
    }

    /**
     * 解析广告返回结果.
     *
     * @param data 响应数据
     */
    void parseResponse(final String data) {
        this.loading = false;

        // 数据为空或广告已销毁时不处理
        if (TextUtils.isEmpty(data) || null == adView) {
            // An empty body or a destroyed controller ends here with loading already cleared, but
            // unlike deliverContent nothing is reported and no refresh is scheduled.
            return;
        }

        // 解析数据
        AdResult result = AdRequestUtils.parseAdResponse(data);
        // Only a success flag with a non-empty unit list is loaded; any other reply reaches
        // onLoadFailed with the server code and schedules nothing.
        if (result.isSuccess() && null != result.getUnits()
                && !result.getUnits().isEmpty()) {
            // 多广告
            adQueue = new LinkedList<AdSlot>(result.getUnits());
            // The first unit is shown now and then removed, so adQueue keeps only the rest. For
            // example, with three units one loads here and two stay queued for later requestAd
            // calls, which need no new server request. A new reply replaces any older queue.
            currentAd = adQueue.getFirst();

            // 加载广告
            loadCurrentAd();
            adQueue.removeFirst();
        } else {
            // 返回数据有问题时上报状态码
            String reason = "server return error code: " + result.getCode();
            adView.onLoadFailed(reason);
        }
    }

    /**
     * 加载当前广告.
     */
    final void loadCurrentAd() {
        // 解析返回数据
        if (currentAd == null || currentAd.group == null || currentAd.group.items == null
                || currentAd.group.items.isEmpty() || currentAd.group.items.get(0) == null) {
            // 无广告
            adView.onLoadFailed("server return ad data be null.");
            // A slot without a usable first item is reported as failed, and no refresh is
            // scheduled from here.
            return;
        }

        // 加载适配器
        if (currentAd.group.items.get(0).type.equals(AdType.BANNER.getValue())) {
            // 横幅
            loadAdapter(adView, "com.drarino.ad.sdk.banner.adapter.image.ImageBanner", currentAd);
        } else if (currentAd.group.items.get(0).type.equals(AdType.INTERSTITIAL.getValue())) {
            // 插页
            if (adView instanceof DrarinoInterstitialView) {
                // Interstitials load only into a DrarinoInterstitialView. Size 0 picks the dialog
                // adapter and 1 picks the image adapter. Any other size or view type loads nothing
                // and reports nothing.
                int size = ((DrarinoInterstitialView) adView).getInterstitialSize();
                if (0 == size) {
                    // 插页为low模式
                    loadAdapter(adView, "com.drarino.ad.sdk.interstitial.adapter.dialog."
                                            + "DialogInterstitial", currentAd);
                } else if (1 == size) {
                    // 插页为hight模式
                    loadAdapter(adView, "com.drarino.ad.sdk.interstitial.adapter.image."
                                            + "ImageInterstitial", currentAd);
                }
            }
        } else if (currentAd.group.items.get(0).type.equals(AdType.TEXT.getValue())) {
            // 文字链
            loadAdapter(adView, "com.drarino.ad.sdk.textlink.adapter.TextLink", currentAd);
        } else if (currentAd.group.items.get(0).type.equals(AdType.NEWS_FEED.getValue())) {
            // 单文本迷你
            loadAdapter(adView, "com.drarino.ad.sdk.newsfeed.adapter.NewsFeed", currentAd);
        } else if (currentAd.group.items.get(0).type.equals(AdType.IMAGE_FEED.getValue())) {
            // 单图迷你
            loadAdapter(adView, "com.drarino.ad.sdk.imagefeed.adapter.ImageFeed", currentAd);
        } else if (currentAd.group != null && !currentAd.group.items.isEmpty()
                && currentAd.group.items.get(0).type.equals(AdType.GROUP_FEED.getValue())) {
            // 组合迷你
            loadAdapter(adView, "com.drarino.ad.sdk.groupfeed.adapter.GroupFeed", currentAd);
        } else if (currentAd.group.items.get(0).type.equals(AdType.SPLASH.getValue())) {
            // 开屏广告
            loadAdapter(adView, "com.drarino.ad.sdk.splash.adapter.Splash", currentAd);
        }
    }

    /**
     * 加载视图.
     *
     * @param view 广告视图
     * @param className 选用广告样式的类名
     * @param adSlot 广告对象
     */
    private static void loadAdapter(final BaseAdView view, final String className,
            final AdSlot adSlot) {
        if (null == view) {
            return;
        }

        // A type that matches none of the branches in loadCurrentAd never reaches this call, so it
        // loads nothing and reports no failure.
        view.loadContentWithData(className, adSlot);
    }

    /**
     * 请求广告.
     */
    final void requestAd() {
        // started is set before the network check, so setRefreshState can schedule refreshes even
        // when this first attempt was skipped.
        started = true;

        // 没有网络时直接略过
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without a network the call returns without loading, reporting or rescheduling, so no
            // RefreshTask is posted from this path.
            return;
        }

        // 请求广告
        if (null != adQueue && !adQueue.isEmpty()) {
            // Queued units from the last reply are used one per call before the server is asked
            // again.
            currentAd = adQueue.removeFirst();
            loadCurrentAd();
        } else {
            fetchAd(getDefaultUrl());
        }
    }

    /**
     * 获取广告.
     *
     * @param url 广告请求路径
     */
    private void fetchAd(final String url) {
        if (null == url) {
            return;
        }

        // true 说明有一个请求已经在执行了. 此时应该等待服务器响应后才能再次发出请求.
        if (loading) {
            // While a request is in flight, later calls are dropped rather than queued. reloadAd
            // and checkAdAvailable clear the flag, which lets a new request go out.
            return;
        }

        requestUrl = url;

        // 设为忙状态, 收到响应后恢复
        loading = true;

        fetchAdFromUrl(requestUrl);
    }

    /**
     * 取广告.
     *
     * @param url 广告请求路径
     */
    private void fetchAdFromUrl(final String url) {
        // 视图或上下文已释放时放弃请求
        BaseAdView view = adView;
        if (null == view || null == context) {
            // The flag set by fetchAd must be cleared here, because no response will come.
            // Otherwise every later fetchAd would return early until something else cleared it.
            loading = false;
            return;
        }

        // 请求内容拼装
        String requestBody = AdRequestUtils.buildRequestJson(context, adView.getRequestParams());

        // 添加 header: Content-Type
        AdRequestManager.getInstance().setHeader("Content-Type", "application/json;charset=utf-8");

        // 添加 header: Accept
        AdRequestManager.getInstance().setHeader("Accept", "application/json;charset=utf-8");

        // 提交
        AdRequestManager.getInstance().post(url, requestBody, responseCallback);
    }

    /**
     * 广告加载完成: 重置loading标志, 定时下次刷新.
     */
    public final void onAdLoaded() {
        loading = false;
        // A finished load clears loading and arms the next timed refresh.
        scheduleRefresh();
    }

    /**
     * 获得广告视图.
     *
     * @return 广告视图
     */
    private BaseAdView getAdView() {
        return adView;
    }

    /**
     * 获取广告URL链接.
     *
     * @return 广告URL
     */
    private static String getDefaultUrl() {
        return SdkConfig.adServerUrl;
    }

    /**
     * 刷新广告.
     */
    public final void refresh() {
        // Reapplies the saved autoRefresh flag, so a refresh after pauseRefresh restores the state
        // that was active before the pause.
        setRefreshState(autoRefresh);
    }

    /**
     * 设置刷新状态.
     *
     * @param enabled 刷新状态
     */
    private void setRefreshState(final boolean enabled) {
        refreshEnabled = enabled;
        // Scheduling needs three things: requestAd has run at least once, refresh is enabled, and
        // a positive interval is set. Enabling refresh before the first request only records the
        // flag.
        if (started && refreshEnabled && null != refreshInterval
                && refreshInterval > 0) {
            scheduleRefresh();
            return;
        }

        // 动作
        if (!refreshEnabled) {
            // Disabling removes any pending RefreshTask. Enabling without an interval leaves
            // nothing posted.
            cancelRefresh();
        }
    }

    /**
     * 取消刷新.
     */
    private void cancelRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * 停止刷新.
     */
    public final void pauseRefresh() {
        // Saves the live state before turning refresh off. For example, enabled then paused stores
        // true, so refresh() later calls setRefreshState(true). If refresh was already off, the
        // saved false keeps it off after refresh().
        autoRefresh = refreshEnabled;
        setRefreshState(false);
    }

    /**
     * 销毁资源.
     */
    public final void destroy() {
        if (destroyed) {
            return;
        }

        // 停止刷新
        setRefreshState(false);
        // setRefreshState(false) has already removed the task; this removes it again before the
        // references are dropped.
        cancelRefresh();

        // 引用置空
        adView = null;
        context = null;

        // 标志变量
        destroyed = true;
    }

    /**
     * 重置和请求.
     */
    public final void resetAndRequest() {
        // 重置重试次数
        retryCount = 1;
        // 请求广告
        requestAd();
    }

    /**
     * 显示广告内容.
     *
     * @param contentView 广告要显示的视图
     */
    public final void showContent(View contentView) {
        handler.post(new ShowContentTask(this, contentView));
    }

    /**
     * 创建自定义关闭按钮.
     *
     * @param adView 广告容器
     * @return 场景图片按钮
     */
    ImageButton createCloseButton(final BaseAdView adView) {
        ImageButton imageButton = new ImageButton(context);
        imageButton.setImageDrawable(BrowserIcon.CLOSE.getDrawable(context));
        // Reads context, so it only works before destroy nulls it.
        imageButton.setBackgroundColor(context.getResources()
        .getColor(android.R.color.transparent));
        imageButton.setScaleType(ScaleType.CENTER_CROP);
        // The listener gets this controller and the given view. On click it calls close on the
        // controller's current view and fades the given one.
        imageButton.setOnClickListener(new CloseClickListener(this, adView));
        return imageButton;
    }

    /**
     * 定时刷新.
     */
    public final void scheduleRefresh() {
        cancelRefresh();
        if (refreshEnabled && null != refreshInterval && refreshInterval > 0) {
            // The power is truncated to long before the multiply, so with retryCount 1 the factor
            // is (long)1.5 = 1 and the delay equals refreshInterval. For example, 30 s gives 30000
            // ms, while 900 s (900000 ms) is capped at 600000 ms. Because cancelRefresh runs
            // first, at most one RefreshTask is pending afterwards.
            handler.postDelayed(refreshTask, Math.min(MAX_REFRESH_INTERVAL,
                    refreshInterval * (long) Math.pow(BACKOFF_FACTOR, retryCount)));
        }
    }

    /**
     * 设置是否自动刷新.
     *
     * @param enabled 自动刷新状态
     */
    public final void setAutoRefresh(final boolean enabled) {
        autoRefresh = enabled;
        // autoRefresh is the flag that refresh() restores; this call also applies it at once.
        setRefreshState(autoRefresh);
    }

    /**
     * 广告是否自动刷新.
     *
     * @return 自动刷新状态
     */
    public final boolean isRefreshEnabled() {
        // Returns the live flag, which is false while paused even when autoRefresh is true.
        return refreshEnabled;
    }

    /**
     * 广告是否可用.
     *
     * @return 广告可用状态
     */
    public final boolean checkAdAvailable() {
        // Clears loading so a following request is not blocked. When no server URL is configured,
        // it reports "no fill" through deliverContent, which also schedules a refresh.
        loading = false;

        String url = getDefaultUrl();

        if (!TextUtils.isEmpty(url)) {
            return true;
        } else {
            deliverContent("no fill");
            return false;
        }
    }

    public final Integer getTimeoutDelay() {
        // Holds the -1 default set in the constructor.
        return timeoutDelay;
    }

    /**
     * 设置本地传入的参数.
     *
     * @param localExtras 常规广告参数，如keyword/ContentUrl/AgeTag...
     */
    public final void setExtras(Map<String, Object> localExtras) {
        // The map is copied into a TreeMap, so later changes by the caller do not reach the
        // controller, and keys are kept sorted. A null argument becomes an empty map. A
        // natural-order TreeMap throws NullPointerException on a null key.
        this.localExtras = (null != localExtras) ? new TreeMap<String, Object>(
                localExtras) : new TreeMap<String, Object>();
    }

    /**
     * 获取本地传入的参数.
     *
     * @return 本地参数
     */
    public final Map<String, Object> getExtras() {
        if (localExtras != null) {
            // Returns a copy, so callers cannot change the stored extras through it.
            return new TreeMap<String, Object>(localExtras);
        }
        return new TreeMap<String, Object>();
    }

    /**
     * 重新加载广告.
     */
    public final void reloadAd() {
        // Clearing loading first lets this request go out even if an earlier one is still pending;
        // that earlier reply may still arrive and run parseResponse.
        loading = false;
        resetAndRequest();
    }

    public final long getStartTime() {
        return startTime;
    }

    /**
     * 设置刷新间隔.
     * @param interval 间隔值(s)
     */
    public final void setRefreshInterval(final int interval) {
        if (interval <= 0) {
            // Zero or a negative value turns timed refresh off: the interval is cleared and any
            // pending task is removed, so scheduleRefresh posts nothing until a positive value is
            // set.
            refreshInterval = null;
            cancelRefresh();
        } else {
            // Seconds are stored as milliseconds, so 30 becomes 30000. The new value only takes
            // effect at the next scheduleRefresh.
            refreshInterval = interval * 1000;
        }
    }
}
