/*
 * Wraps one interstitial: loadAd records the size and asks its inner view to request an ad, and
 * that view's loadContentWithData creates a BaseInterstitial by class name and hands it this
 * object as its InterstitialListener, along with extras from the slot's first item. The adapter's
 * events come back here, update the ready flag and tracking, and pass through the view's overrides
 * to the app's IAdInterstitialListener. show works only between onReady and onDismissed, and
 * destroy invalidates the adapter and destroys the view.
 */
package com.drarino.ad.sdk.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.drarino.ad.sdk.controller.BaseAdView;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.interfaces.IAdInterstitialListener;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.utils.AdType;
import com.drarino.ad.sdk.utils.InterstitialSizeEnum;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * An interstitial ad. Its view requests the ad and loads the adapter that the controller names;
 * this object hears the adapter's events and relays them to the IAdInterstitialListener.
 */
public class DrarinoInterstitial implements InterstitialListener {

    private final DrarinoInterstitialView interstitialView;

    /**
     * May stay null; every relay in the view checks it before calling.
     */
    private IAdInterstitialListener interstitialListener;

    private BaseInterstitial interstitial;

    private InterstitialSizeEnum interstitialSize;

    /**
     * True from onReady until onDismissed; show does nothing while it is false.
     */
    private boolean ready;

    public DrarinoInterstitial(Context context) {
        interstitialView = new DrarinoInterstitialView(context);
    }

    public void setInterstitialListener(IAdInterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setDownloadListener(IDrarinoDownloadListener listener) {
        interstitialView.setDownloadListener(listener);
    }

    /**
     * The size must be stored before requestAd, since getInterstitialSize reads it and throws if
     * it is still null.
     */
    public void loadAd(String slotId, InterstitialSizeEnum size) {
        interstitialSize = size;
        interstitialView.setRequestParams(slotId);
        interstitialView.requestAd();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * A show before onReady, after onDismissed, or after destroy is silently ignored.
     */
    public void show() {
        if (interstitial != null && ready) {
            interstitial.showInterstitial();
        }
    }

    public void destroy() {
        // The adapter is invalidated and dropped before the view is destroyed, so a later show
        // finds no adapter.
        if (interstitial != null) {
            interstitial.onInvalidate();
            interstitial = null;
        }
        interstitialView.destroy();
    }

    /**
     * There is no listener event for a load start.
     */
    @Override
    public final void onLoadStarted() {
    }

    @Override
    public final void onReady() {
        // The flag is set before the app hears onInterstitialLoaded, so a show from that callback
        // goes through.
        ready = true;
        interstitialView.onAdReady();
    }

    @Override
    public final void onShown() {
        // The app hears onInterstitialShown before the impression is tracked.
        interstitialView.onAdShown();
        interstitialView.trackImpression();
    }

    @Override
    public final void onClicked() {
        interstitialView.trackClick();
    }

    @Override
    public final void onDismissed() {
        // Clearing the flag first makes a show during onInterstitialDismissed do nothing.
        ready = false;
        interstitialView.close();
    }

    @Override
    public final void onFailed(String errorMessage) {
        // Adapter failures take the same path to the app as the view's own load failures.
        interstitialView.onLoadFailed(errorMessage);
    }

    /**
     * The view that the controller loads the interstitial ad into. It is never shown itself: the
     * adapter shows the ad in its own activity.
     */
    public class DrarinoInterstitialView extends BaseAdView {

        /**
         * The id that the adapter's events carry, so that only this interstitial hears them.
         */
        private final long broadcastIdentifier = new Random().nextLong();

        DrarinoInterstitialView(Context context) {
            super(context);
        }

        public int getInterstitialSize() {
            // Valid only after loadAd has stored a size.
            return interstitialSize.getSize();
        }

        @Override
        public final void loadContentWithData(String adapterClassName, AdSlot adSlot) {
            // Without a controller nothing happens and no failure is reported.
            if (controller == null) return;

            if (TextUtils.isEmpty(adapterClassName)) {
                onLoadFailed("no adapter class name.");
                return;
            }

            // The previous adapter is invalidated before a new one replaces it.
            if (interstitial != null) {
                interstitial.onInvalidate();
            }

            adData = adSlot;

            Map<String, Object> localExtras = new HashMap<String, Object>();
            // Reads only item 0 of the slot's group, so the group must have at least one item;
            // empty values are left out of the extras rather than stored.
            if (!TextUtils.isEmpty(adSlot.group.items.get(0).imageUrl)) {
                localExtras.put("interstitial_response_url_key", adSlot.group.items.get(0).imageUrl);
            }
            if (!TextUtils.isEmpty(adSlot.group.items.get(0).clickUrl)) {
                localExtras.put("interstitial_response_click_url_key", adSlot.group.items.get(0).clickUrl);
            }
            if (!TextUtils.isEmpty(adSlot.group.items.get(0).interactionType)) {
                localExtras.put("interaction_type", adSlot.group.items.get(0).interactionType);
            }
            // The id goes in unconditionally, unlike the optional entries around it.
            localExtras.put("broadcast_identifier_key", broadcastIdentifier);
            if (downloadListener != null) {
                localExtras.put("download_listener_key", downloadListener);
            }

            try {
                Constructor<?> constructor = Class.forName(adapterClassName)
                        .asSubclass(BaseInterstitial.class).getDeclaredConstructor();
                // Makes a non-public no-argument constructor usable; a missing class, a class that
                // is not a BaseInterstitial, or one without such a constructor all end in the
                // catch.
                constructor.setAccessible(true);
                interstitial = (BaseInterstitial) constructor.newInstance();
            } catch (Exception e) {
                // couldn't locate or instantiate the adapter
                interstitial = null;
                onLoadFailed("Couldn't locate or instantiate adapter: " + adapterClassName + ".");
                return;
            }

            try {
                interstitial.loadInterstitial(getContext(), DrarinoInterstitial.this, localExtras);
            } catch (Exception e) {
                // An exception thrown while the adapter loads is reported as a generic failure,
                // with the new adapter still held.
                onLoadFailed("internal error");
            }
        }

        @Override
        public AdType getAdFormat() {
            return AdType.INTERSTITIAL;
        }

        @Override
        protected final void onAdReady() {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialLoaded();
            }
        }

        /**
         * Reports the ad shown, as the feed views do.
         */
        @Override
        protected final void onAdShown() {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialShown();
            }
        }

        @Override
        public final void onLoadFailed(String reason) {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialFailed(reason);
            }
        }

        @Override
        public final void close() {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialDismissed();
            }
        }

        @Override
        protected final void onClicked() {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialClicked();
            }
        }
    }
}
