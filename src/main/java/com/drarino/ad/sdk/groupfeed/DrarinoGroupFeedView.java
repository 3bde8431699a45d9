/*
 * Group-feed ad view: each load rebuilds an extras map from the slot's group items and any
 * download listener, stores it as local extras, and starts a new GroupFeedLoader for the named
 * custom event class. Loader outcomes come back as onAdShown, onLoadFailed and notifyClicked. Each
 * is forwarded to the IAdGroupFeedListener if one is set and dropped otherwise.
 */
package com.drarino.ad.sdk.groupfeed;

import android.content.Context;
import android.text.TextUtils;

import com.drarino.ad.sdk.controller.BaseAdView;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.interfaces.IAdGroupFeedListener;
import com.drarino.ad.sdk.utils.AdType;

import java.util.HashMap;
import java.util.Map;

public class DrarinoGroupFeedView extends BaseAdView {
    private static final String TAG = DrarinoGroupFeedView.class.getSimpleName();

    private GroupFeedLoader feedLoader;

    private IAdGroupFeedListener listener;

    public DrarinoGroupFeedView(Context context) {
        super(context);
        setAutoRefreshEnabled(false);
    }


    @Override
    public AdType getAdFormat() {
        return AdType.GROUP_FEED;
    }

    @Override
    public final void loadContentWithData(String customEventClassName, AdSlot adData) {
        // With no controller the call returns at once and no failure is reported.
        if (controller == null) return;

        // An empty class name ends the load here as a failure, and no loader is created.
        if (TextUtils.isEmpty(customEventClassName)) {
            onLoadFailed("no custom event class name.");
            return;
        }


        // Destroying the previous loader sets its destroyed flag, so late callbacks from its
        // custom event are ignored once the new load starts.
        if (feedLoader != null) feedLoader.destroy();
        this.adData = adData;
        Map<String, Object> extras = new HashMap<String, Object>();
        if (adData.group != null && adData.group.items != null && !adData.group.items.isEmpty()) {
            extras.put("group_feed_response_data_key", adData.group.items);
        }

        if (downloadListener != null) {
            extras.put("download_listener_key", downloadListener);
        }
        // This must run before the loader is built, because the loader's constructor reads the
        // local extras.
        setLocalExtras(extras);
        feedLoader = new GroupFeedLoader(this, customEventClassName);
        feedLoader.load();
    }

    @Override
    public final void trackImpression() {
        super.trackImpression();
    }

    public void setGroupFeedListener(IAdGroupFeedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void close() {
        if (listener != null) {
            listener.onGroupFeedClosed();
        }
    }

    @Override
    protected final void onClicked() {
    }

    protected final void notifyClicked(int position) {
        if (listener != null) {
            listener.onGroupFeedClicked(position);
        }
    }

    @Override
    public final void onLoadFailed(String errorString) {
        if (listener != null) {
            listener.onGroupFeedFailed();
        }
    }

    @Override
    public final void onAdShown() {
        if (listener != null) {
            listener.onGroupFeedShown();
        }
    }
}
