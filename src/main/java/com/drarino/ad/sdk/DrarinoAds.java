/*
 * Keeps one process-wide ad entry point that stores the application context and hands out ad
 * loaders. initDrarinoAds sets up tracking, sets SdkConfig.channelId when given one, initialises
 * the video loader when given a video id, and then initialises HandlerRegistry, in that order.
 * Each loader getter checks a static map keyed by the loader interface class and builds the loader
 * through AdLoaderFactory only when the map holds nothing for that key, so every caller gets back
 * the same loader object.
 */
package com.drarino.ad.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.drarino.ad.sdk.net.HandlerRegistry;
import com.drarino.ad.sdk.loader.AdLoaderFactory;
import com.drarino.ad.sdk.tracking.TrackingManager;
import com.drarino.ad.sdk.interfaces.IDrarinoAdBannerLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoAdGroupFeedLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoAdImageFeedLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoAdInterstitialLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoAdNewsFeedLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoAdSplashLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoAdTextLinkLoader;
import com.drarino.ad.sdk.interfaces.IDrarinoAdVideoLoader;
import com.drarino.ad.sdk.utils.AdType;
import com.drarino.ad.sdk.utils.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is singleton implementation.
 * It is main class of DrarinoAdSDK. You can use its public method to get Ad Loader.
 */
public class DrarinoAds {
    /**
     * Holds the application context of the last non-null context given to initDrarinoAds; it
     * stays null until then.
     */
    private Context context;

    private DrarinoAds() {
    }

    /**
     * volatile makes a thread that sees a non-null mInstance also see the fully constructed
     * object, which the unlocked first check in getInstance relies on.
     */
    private volatile static DrarinoAds mInstance;

    /**
     * Maps each loader interface class to its one cached loader. Every access is inside a
     * synchronized instance method, and since the constructor is private and only getInstance
     * calls it, they all lock the same instance.
     */
    private static Map<Class<?>, Object> objectPool = new HashMap<Class<?>, Object>();


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static DrarinoAds getInstance() {
        if (mInstance == null) {
            synchronized (DrarinoAds.class) {
                if (mInstance == null) {
                    mInstance = new DrarinoAds();
                }
            }
        }
        return mInstance;
    }

    public void initDrarinoAds(Context context) {
        // An empty channel id fails the TextUtils.isEmpty test, so SdkConfig.channelId keeps
        // whatever value it already had.
        initDrarinoAds(context, "", null);
    }

    public void initDrarinoAds(Context context, String channelId) {
        initDrarinoAds(context, channelId, null);
    }

    public void initDrarinoAds(Context context, String channelId, String videoId) {
        // A null context returns before any state changes, so an earlier initialisation stays in
        // effect.
        if (context == null) {
            return;
        }
        // Storing the application context rather than the caller's context keeps this long-lived
        // object from holding an Activity.
        this.context = context.getApplicationContext();
        TrackingManager.getInstance().init(context.getApplicationContext());
        if (!TextUtils.isEmpty(channelId)) {
            SdkConfig.channelId = channelId;
        }

        if (!TextUtils.isEmpty(videoId)) {
            // Here the caller's context is passed on, not the application context;
            // getAdVideoLoader creates and caches the video loader if it does not exist yet.
            getAdVideoLoader().init(context, videoId);
        }

        HandlerRegistry.init(this.context);

    }

    public Context getContext() {
        return context;
    }

    /**
     * Lookup-or-create: a cached loader is returned at once; otherwise the factory builds one for
     * AdType.VIDEO and it is cached. If the factory returns null, null is stored, the != null test
     * fails on the next call and creation is tried again.
     */
    public synchronized IDrarinoAdVideoLoader getAdVideoLoader() {
        if (objectPool.get(IDrarinoAdVideoLoader.class) != null) {
            return (IDrarinoAdVideoLoader) objectPool.get(IDrarinoAdVideoLoader.class);
        }

        IDrarinoAdVideoLoader videoLoader = (IDrarinoAdVideoLoader) AdLoaderFactory
                .createLoader(AdType.VIDEO);
        objectPool.put(IDrarinoAdVideoLoader.class, videoLoader);

        return videoLoader;
    }


    /**
     * Same lookup-or-create steps as getAdVideoLoader, keyed by the banner interface and built for
     * AdType.BANNER.
     */
    public synchronized IDrarinoAdBannerLoader getAdBannerLoader() {
        if (objectPool.get(IDrarinoAdBannerLoader.class) != null) {
            return (IDrarinoAdBannerLoader) objectPool.get(IDrarinoAdBannerLoader.class);
        }

        IDrarinoAdBannerLoader bannerLoader = (IDrarinoAdBannerLoader) AdLoaderFactory
                .createLoader(AdType.BANNER);
        objectPool.put(IDrarinoAdBannerLoader.class, bannerLoader);

        return bannerLoader;
    }

    /**
     * Same lookup-or-create steps, keyed by the interstitial interface and built for
     * AdType.INTERSTITIAL.
     */
    public synchronized IDrarinoAdInterstitialLoader getAdInterstitialLoader() {
        if (objectPool.get(IDrarinoAdInterstitialLoader.class) != null) {
            return (IDrarinoAdInterstitialLoader) objectPool.get(IDrarinoAdInterstitialLoader.class);
        }

        IDrarinoAdInterstitialLoader interstitialLoader = (IDrarinoAdInterstitialLoader) AdLoaderFactory
                .createLoader(AdType.INTERSTITIAL);
        objectPool.put(IDrarinoAdInterstitialLoader.class, interstitialLoader);

        return interstitialLoader;
    }

    /**
     * Same lookup-or-create steps, built for AdType.TEXT.
     */
    public synchronized IDrarinoAdTextLinkLoader getAdTextLinkLoader() {
        if (objectPool.get(IDrarinoAdTextLinkLoader.class) != null) {
            return (IDrarinoAdTextLinkLoader) objectPool.get(IDrarinoAdTextLinkLoader.class);
        }

        IDrarinoAdTextLinkLoader adTextLinkLoader = (IDrarinoAdTextLinkLoader) AdLoaderFactory
                .createLoader(AdType.TEXT);
        objectPool.put(IDrarinoAdTextLinkLoader.class, adTextLinkLoader);
        return adTextLinkLoader;
    }

    /**
     * Same lookup-or-create steps, built for AdType.NEWS_FEED.
     */
    public synchronized IDrarinoAdNewsFeedLoader getAdNewsFeedLoader() {
        if (objectPool.get(IDrarinoAdNewsFeedLoader.class) != null) {
            return (IDrarinoAdNewsFeedLoader) objectPool.get(IDrarinoAdNewsFeedLoader.class);
        }

        IDrarinoAdNewsFeedLoader adNewsFeedLoader = (IDrarinoAdNewsFeedLoader) AdLoaderFactory
                .createLoader(AdType.NEWS_FEED);
        objectPool.put(IDrarinoAdNewsFeedLoader.class, adNewsFeedLoader);
        return adNewsFeedLoader;
    }


    /**
     * Same lookup-or-create steps, built for AdType.IMAGE_FEED.
     */
    public synchronized IDrarinoAdImageFeedLoader getAdImageFeedLoader() {
        if (objectPool.get(IDrarinoAdImageFeedLoader.class) != null) {
            return (IDrarinoAdImageFeedLoader) objectPool.get(IDrarinoAdImageFeedLoader.class);
        }

        IDrarinoAdImageFeedLoader adImageFeedLoader = (IDrarinoAdImageFeedLoader) AdLoaderFactory
                .createLoader(AdType.IMAGE_FEED);
        objectPool.put(IDrarinoAdImageFeedLoader.class, adImageFeedLoader);
        return adImageFeedLoader;
    }

    /**
     * Same lookup-or-create steps, built for AdType.GROUP_FEED.
     */
    public synchronized IDrarinoAdGroupFeedLoader getAdGroupFeedLoader() {
        if (objectPool.get(IDrarinoAdGroupFeedLoader.class) != null) {
            return (IDrarinoAdGroupFeedLoader) objectPool.get(IDrarinoAdGroupFeedLoader.class);
        }

        IDrarinoAdGroupFeedLoader adGroupFeedLoader = (IDrarinoAdGroupFeedLoader) AdLoaderFactory
                .createLoader(AdType.GROUP_FEED);
        objectPool.put(IDrarinoAdGroupFeedLoader.class, adGroupFeedLoader);
        return adGroupFeedLoader;
    }

    /**
     * Same lookup-or-create steps, built for AdType.SPLASH.
     */
    public synchronized IDrarinoAdSplashLoader getAdSplashLoader() {
        if (objectPool.get(IDrarinoAdSplashLoader.class) != null) {
            return (IDrarinoAdSplashLoader) objectPool.get(IDrarinoAdSplashLoader.class);
        }

        IDrarinoAdSplashLoader adSplashLoader = (IDrarinoAdSplashLoader) AdLoaderFactory
                .createLoader(AdType.SPLASH);
        objectPool.put(IDrarinoAdSplashLoader.class, adSplashLoader);
        return adSplashLoader;
    }

}
