/*
 * Image-feed ad view: each load copies the fields of the slot's first group item into a flat
 * extras map, one key per non-empty field, and adds any download listener. It stores the map as
 * local extras and starts a new ImageFeedLoader for the named custom event class. Loader outcomes
 * come back as onAdShown, onLoadFailed and onClicked, forwarded to the IAdImageFeedListener if one
 * is set and dropped otherwise.
 */
package com.drarino.ad.sdk.imagefeed;

import android.content.Context;
import android.text.TextUtils;

import com.drarino.ad.sdk.controller.BaseAdView;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.interfaces.IAdImageFeedListener;
import com.drarino.ad.sdk.utils.AdType;

import java.util.HashMap;
import java.util.Map;

public class DrarinoImageFeedView extends BaseAdView {
    private static final String TAG = DrarinoImageFeedView.class.getSimpleName();
    private ImageFeedLoader feedLoader;
    private IAdImageFeedListener listener;

    public DrarinoImageFeedView(Context context) {
        super(context);
        setAutoRefreshEnabled(false);
    }

    @Override
    public AdType getAdFormat() {
        return AdType.IMAGE_FEED;
    }

    @Override
    public final void loadContentWithData(String customEventClassName, AdSlot adData) {
        // With no controller the call returns without reporting anything.
        if (controller == null) return;

        // An empty class name ends the load here as a failure, and no loader is created.
        if (TextUtils.isEmpty(customEventClassName)) {
            onLoadFailed("no custom event class name.");
            return;
        }


        // The previous loader is destroyed first, so its late callbacks are ignored.
        if (feedLoader != null) feedLoader.destroy();
        this.adData = adData;
        Map<String, Object> extras = new HashMap<String, Object>();

        // Title
        if (!TextUtils.isEmpty(adData.group.items.get(0).title)) {
            extras.put("image_feed_response_title_key", adData.group.items.get(0).title);
        }
        // Advertisement
        if (!TextUtils.isEmpty(adData.group.items.get(0).advertisement)) {
            extras.put("image_feed_response_advertisement_key", adData.group.items.get(0).advertisement);
        }
        // Image Media
        if (!TextUtils.isEmpty(adData.group.items.get(0).imageUrl)) {
            extras.put("image_feed_response_media_key", adData.group.items.get(0).imageUrl);
        }

        // Icon
        if (!TextUtils.isEmpty(adData.group.items.get(0).icon)) {
            extras.put("image_feed_response_icon_key", adData.group.items.get(0).icon);
        }

        // Jump URL for Click-Event
        if (!TextUtils.isEmpty(adData.group.items.get(0).clickUrl)) {
            extras.put("image_feed_response_click_url_key", adData.group.items.get(0).clickUrl);
        }

        // Interaction type
        if (!TextUtils.isEmpty(adData.group.items.get(0).interactionType)) {
            extras.put("interaction_type", adData.group.items.get(0).interactionType);
        }

        if (downloadListener != null) {
            extras.put("download_listener_key", downloadListener);
        }
        // This is set before the loader is built, because the loader's constructor reads the local
        // extras.
        setLocalExtras(extras);
        feedLoader = new ImageFeedLoader(this, customEventClassName);
        feedLoader.load();
    }

    public void setImageFeedListener(IAdImageFeedListener l) {
        listener = l;
    }

    @Override
    public final void trackImpression() {
        super.trackImpression();
    }

    @Override
    public final void close() {
        if (listener != null) {
            listener.onImageFeedClosed();
        }
    }

    @Override
    protected final void onClicked() {
        if (listener != null) {
            listener.onImageFeedClicked();
        }
    }

    @Override
    public final void onLoadFailed(String errorString) {
        // The error text is not forwarded; the listener only learns that the load failed.
        if (listener != null) {
            listener.onImageFeedFailed();
        }
    }

    @Override
    public final void onAdShown() {
        if (listener != null) {
            listener.onImageFeedShown();
        }
    }
}
