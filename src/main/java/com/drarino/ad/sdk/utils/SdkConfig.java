package com.drarino.ad.sdk.utils;

public final class SdkConfig {

    public static final boolean DEBUG = false;

    public static final int MAX_RETRY = 5;

    public static final int CONNECT_TIMEOUT = 10 * 1000;

    public static final int READ_TIMEOUT = 30 * 1000;

    public static final String CONFIG_NAME = "ads_config";

    public static final int SPLASH_TIMEOUT = 5000;

    public static final String SPLASH_IMAGE_CACHE_PATH = "splash_image_cache_path";

    /**
     * Read each time a request is built. While null, the request carries no channel_id.
     */
    public static String channelId;

    /**
     * Ad server URL that the ad views' requests are posted to (AdController).
     */
    public static String adServerUrl = "http://ads.example/b/ads";

    /**
     * Ad server URL that the video requests are posted to (VideoLoader).
     */
    public static String videoAdServerUrl = "http://c.adserver.example/b/ads";
}
