/*
 * Holds the shared string constants used as keys, plus the fully qualified names of the ad adapter
 * classes.
 */
package com.drarino.ad.sdk.utils;

public final class RequestKeys {

    public static final String HTML_RESPONSE_BODY_KEY = "html_response_body_key";

    public static final String BROADCAST_IDENTIFIER_KEY = "broadcast_identifier_key";

    public static final String CREATIVE_ORIENTATION_KEY = "creative_orientation_key";

    /**
     * Unlike the other keys, this value has no "_key" suffix. It equals the "interaction_type"
     * field name that AdRequestUtils reads from the ad response.
     */
    public static final String INTERACTION_TYPE_KEY = "interaction_type";

    public static final String INTERSTITIAL_RESPONSE_URL_KEY = "interstitial_response_url_key";

    public static final String INTERSTITIAL_RESPONSE_PATH_KEY = "interstitial_response_path_key";

    public static final String INTERSTITIAL_RESPONSE_CLICK_URL_KEY = "interstitial_response_click_url_key";

    public static final String SPLASH_RESPONSE_URL_KEY = "splash_response_url_key";

    public static final String SPLASH_RESPONSE_PATH_KEY = "splash_response_path_key";

    public static final String SPLASH_RESPONSE_CLICK_URL_KEY = "splash_response_click_url_key";

    public static final String BANNER_RESPONSE_IMAGE_URL_KEY = "banner_response_image_url_key";

    public static final String BANNER_RESPONSE_CLICK_URL_KEY = "banner_response_click_url_key";

    public static final String TEXT_LINK_RESPONSE_TITLE_KEY = "text_link_response_title_key";

    public static final String TEXT_LINK_RESPONSE_CLICK_URL_KEY = "text_link_response_click_url_key";

    /**
     * This value and TEXT_LINK_LAYOUT_HEIGHT also lack the "_key" suffix the other keys use.
     */
    public static final String TEXT_LINK_LAYOUT_WIDTH = "text_link_layout_width";

    public static final String TEXT_LINK_LAYOUT_HEIGHT = "text_link_layout_height";

    public static final String NEWS_FEED_RESPONSE_TITLE_KEY = "news_feed_response_title_key";

    public static final String NEWS_FEED_RESPONSE_ADVERTISEMENT_KEY = "news_feed_response_advertisement_key";

    public static final String NEWS_FEED_RESPONSE_MEDIA_KEY = "news_feed_response_media_key";

    public static final String NEWS_FEED_RESPONSE_CLICK_URL_KEY = "news_feed_response_click_url_key";

    public static final String IMAGE_FEED_RESPONSE_TITLE_KEY = "image_feed_response_title_key";

    public static final String IMAGE_FEED_RESPONSE_ADVERTISEMENT_KEY = "image_feed_response_advertisement_key";

    public static final String IMAGE_FEED_RESPONSE_MEDIA_KEY = "image_feed_response_media_key";

    public static final String IMAGE_FEED_RESPONSE_ICON_KEY = "image_feed_response_icon_key";

    public static final String IMAGE_FEED_RESPONSE_CLICK_URL_KEY = "image_feed_response_click_url_key";

    public static final String GROUP_FEED_RESPONSE_DATA_KEY = "group_feed_response_data_key";

    /**
     * The class-name values from here to SPLASH_CLASS_NAME are plain strings, so the compiler does
     * not check them. Moving or renaming any named adapter class requires updating its string here
     * to match.
     */
    public static final String HTML_BANNER_CLASS_NAME = "com.drarino.ad.sdk.banner.adapter.html.HtmlBanner";

    public static final String IMAGE_BANNER_CLASS_NAME = "com.drarino.ad.sdk.banner.adapter.image.ImageBanner";

    public static final String HTML_INTERSTITIAL_CLASS_NAME =
            "com.drarino.ad.sdk.interstitial.adapter.html.HtmlInterstitial";

    public static final String IMAGE_INTERSTITIAL_CLASS_NAME =
            "com.drarino.ad.sdk.interstitial.adapter.image.ImageInterstitial";

    public static final String DIALOG_INTERSTITIAL_CLASS_NAME =
            "com.drarino.ad.sdk.interstitial.adapter.dialog.DialogInterstitial";

    public static final String TEXT_LINK_CLASS_NAME = "com.drarino.ad.sdk.textlink.adapter.TextLink";

    public static final String NEWS_FEED_CLASS_NAME = "com.drarino.ad.sdk.newsfeed.adapter.NewsFeed";

    public static final String IMAGE_FEED_CLASS_NAME = "com.drarino.ad.sdk.imagefeed.adapter.ImageFeed";

    public static final String GROUP_FEED_CLASS_NAME = "com.drarino.ad.sdk.groupfeed.adapter.GroupFeed";

    public static final String SPLASH_CLASS_NAME = "com.drarino.ad.sdk.splash.adapter.Splash";

    public static final String DOWNLOAD_LISTENER_KEY = "download_listener_key";
}
