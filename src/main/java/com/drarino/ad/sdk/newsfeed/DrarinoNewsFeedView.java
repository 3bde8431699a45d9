/*
 * Hosts a news feed ad. It copies the first ad item's fields into local extras, then builds a
 * NewsFeedEventRouter that loads the named adapter class and feeds its view and events back here.
 * Each load destroys the previous router first. The view's callbacks are relayed to the listener
 * given to setNewsFeedListener, when one is set.
 */
package com.drarino.ad.sdk.newsfeed;

import android.content.Context;
import android.text.TextUtils;

import com.drarino.ad.sdk.controller.BaseAdView;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.interfaces.IAdNewsFeedListener;
import com.drarino.ad.sdk.utils.AdType;

import java.util.HashMap;
import java.util.Map;

public class DrarinoNewsFeedView extends BaseAdView {
    private static final String TAG = DrarinoNewsFeedView.class.getSimpleName();

    private NewsFeedEventRouter eventRouter;

    private IAdNewsFeedListener newsFeedListener;

    public DrarinoNewsFeedView(Context context) {
        super(context);
        // Auto refresh is turned off as soon as the view is built.
        setAutoRefreshEnabled(false);
    }

    @Override
    public final void loadContentWithData(String adapterClassName, final AdSlot adSlot) {
        // With no controller the call returns without reporting anything to the listener.
        if (controller == null) return;

        // An empty adapter name is reported as a failure, and the current router is kept.
        if (TextUtils.isEmpty(adapterClassName)) {
            onLoadFailed("no adapter class name.");
            return;
        }

        if (eventRouter != null) {
            // The old adapter is invalidated before the new one loads, so its late callbacks are
            // dropped.
            eventRouter.destroy();
        }

        adData = adSlot;

        Map<String, Object> localExtras = new HashMap<String, Object>();
        // 把第一条广告的数据传给新闻条
        if (!TextUtils.isEmpty(adSlot.group.items.get(0).title)) {
            localExtras.put("news_feed_response_title_key", adSlot.group.items.get(0).title);
        }

        if (!TextUtils.isEmpty(adSlot.group.items.get(0).advertisement)) {
            localExtras.put("news_feed_response_advertisement_key", adSlot.group.items.get(0).advertisement);
        }


        if (!TextUtils.isEmpty(adSlot.group.items.get(0).imageUrl)) {
            localExtras.put("news_feed_response_media_key", adSlot.group.items.get(0).imageUrl);
        }

        if (!TextUtils.isEmpty(adSlot.group.items.get(0).clickUrl)) {
            localExtras.put("news_feed_response_click_url_key", adSlot.group.items.get(0).clickUrl);
        }

        if (!TextUtils.isEmpty(adSlot.group.items.get(0).interactionType)) {
            localExtras.put("interaction_type", adSlot.group.items.get(0).interactionType);
        }

        if (downloadListener != null) {
            localExtras.put("download_listener_key", downloadListener);
        }

        // Must come before the router is built, because its constructor reads getLocalExtras once.
        setLocalExtras(localExtras);
        eventRouter = new NewsFeedEventRouter(this, adapterClassName);
        eventRouter.loadAd();
    }

    @Override
    public AdType getAdFormat() {
        return AdType.NEWS_FEED;
    }

    public void setNewsFeedListener(IAdNewsFeedListener newsFeedListener) {
        this.newsFeedListener = newsFeedListener;
    }

    @Override
    public final void trackImpression() {
        super.trackImpression();
    }

    @Override
    public final void onAdShown() {
        if (newsFeedListener != null) {
            newsFeedListener.onNewsFeedShown();
        }
    }

    @Override
    public final void onLoadFailed(String reason) {
        // The reason is not passed on; the listener only learns that the load failed.
        if (newsFeedListener != null) {
            newsFeedListener.onNewsFeedFailed();
        }
    }

    @Override
    public final void close() {
        if (newsFeedListener != null) {
            newsFeedListener.onNewsFeedClosed();
        }
    }

    @Override
    protected final void onClicked() {
        if (newsFeedListener != null) {
            newsFeedListener.onNewsFeedClicked();
        }
    }
}
