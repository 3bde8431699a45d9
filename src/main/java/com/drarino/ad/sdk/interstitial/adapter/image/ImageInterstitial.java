/*
 * Loads an image interstitial in two stages. loadInterstitial checks the extras and records the
 * broadcast id, registers a receiver that forwards screen events to the caller's listener, and
 * starts the image download. ImageDownloadListener then stores the file path in mCurrentImagePath
 * and reports ready, or reports the download's failure. showInterstitial must follow that ready
 * signal, since it launches the screen with the stored path, and onInvalidate unregisters the
 * receiver.
 */
package com.drarino.ad.sdk.interstitial.adapter.image;

import android.content.Context;
import android.text.TextUtils;

import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.http.AdRequestManager;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.interstitial.BaseInterstitial;
import com.drarino.ad.sdk.interstitial.InterstitialListener;
import com.drarino.ad.sdk.interstitial.adapter.html.EventForwardingBroadcastReceiver;
import com.drarino.ad.sdk.utils.CreativeOrientation;

import java.util.Map;

/**
 * Downloads one image into the image cache and shows it in DrarinoImageInterstitialActivity. Load
 * results go to the listener given to loadInterstitial, and events go through a receiver keyed by
 * the broadcast id.
 */
public class ImageInterstitial extends BaseInterstitial {
    private static final String TAG = ImageInterstitial.class.getSimpleName();

    Context mContext;
    /**
     * Package-visible so ImageDownloadListener can call onReady or onFailed on it.
     */
    InterstitialListener mCustomEventInterstitialListener;

    private EventForwardingBroadcastReceiver mBroadcastReceiver;
    long mBroadcastIdentifier;

    private String mClickUrl;

    @SuppressWarnings("FieldCanBeLocal")
    private String mImageUrl;

    /**
     * Set only by ImageDownloadListener.finish, and null until the download completes.
     */
    String mCurrentImagePath;

    private String mInteractionType;

    private CreativeOrientation mOrientation;

    /**
     * Taken from the extras and handed to the screen for download clicks. It is separate from the
     * downloadListener field, which tracks the image download itself.
     */
    private IDrarinoDownloadListener mDownloadListener;

    @Override
    public void loadInterstitial(Context context, InterstitialListener customEventInterstitialListener,
                                 Map<String, Object> localExtras) {
        // stash instance fields
        mContext = context;
        mCustomEventInterstitialListener = customEventInterstitialListener;

        // The image URL must be present and non-empty; otherwise the load fails before any
        // receiver is registered or any download is started.
        if (extrasAreValid(localExtras)) {
            extractExtras(localExtras);
        } else {
            customEventInterstitialListener.onFailed("can not find interstitial url key.");
            return;
        }

        try {
            // Fail if this key is not present
            Long broadcastIdentifier = (Long) localExtras.get("broadcast_identifier_key");
            if (broadcastIdentifier == null) {
                customEventInterstitialListener.onFailed("internal error");
                return;
            }
            mBroadcastIdentifier = broadcastIdentifier;
        } catch (ClassCastException e) {
            customEventInterstitialListener.onFailed("internal error");
            return;
        }

        // Create a broadcast receiver to forward interstitial events
        mBroadcastReceiver = new EventForwardingBroadcastReceiver(customEventInterstitialListener, mBroadcastIdentifier);
        // This forwards the events that the picture's screen broadcasts under this id.
        mBroadcastReceiver.register(mBroadcastReceiver, context);

        // Load the creative
        CacheManager.ensureImageDir();
        AdRequestManager requestManager = AdRequestManager.getInstance();
        // The file is named after the last path segment, so .../img/banner.png gives banner.png; a
        // URL with no slash keeps its whole text, because lastIndexOf returns -1.
        String filename = mImageUrl.substring(mImageUrl.lastIndexOf("/") + 1);
        requestManager.download(mImageUrl,
                CacheManager.IMAGE_CACHE_DIR,
                filename,
                downloadListener);
    }

    private void extractExtras(Map<String, Object> serverExtras) {
        mImageUrl = (String) serverExtras.get("interstitial_response_url_key");
        mOrientation = CreativeOrientation.fromString((String) serverExtras.get("creative_orientation_key"));
        mClickUrl = (String) serverExtras.get("interstitial_response_click_url_key");
        mInteractionType = (String) serverExtras.get("interaction_type");
        mDownloadListener = (IDrarinoDownloadListener) serverExtras.get("download_listener_key");
    }

    @Override
    protected void showInterstitial() {
        Context context = mContext;
        // When no listener came in the extras, the static value left by an earlier show stays in
        // place.
        if (mDownloadListener != null) {
            DrarinoImageInterstitialActivity.setDownloadListener(mDownloadListener);
        }
        DrarinoImageInterstitialActivity.launch(context, mCurrentImagePath, mClickUrl, mInteractionType, mOrientation,
                mBroadcastIdentifier);
    }

    @Override
    protected void onInvalidate() {
        if (mBroadcastReceiver != null) {
            mBroadcastReceiver.unregister(mBroadcastReceiver);
        }
    }

    private boolean extrasAreValid(Map<String, Object> serverExtras) {
        return serverExtras.containsKey("interstitial_response_url_key") &&
            !TextUtils.isEmpty((String) serverExtras.get("interstitial_response_url_key"));
    }

    /**
     * Field initializers run before any method, so this listener is ready before loadInterstitial
     * passes it to the download.
     */
    private final IDrarinoDownloadListener downloadListener = new ImageDownloadListener(this);
}
