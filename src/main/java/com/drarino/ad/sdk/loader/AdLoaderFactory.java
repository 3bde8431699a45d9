/*
 * Maps an AdType to a newly built loader, so no call returns an instance that shares state with an
 * earlier one. Callers must handle null, which comes back for any type not listed here.
 */
package com.drarino.ad.sdk.loader;

import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.interfaces.IDrarinoAdLoader;
import com.drarino.ad.sdk.utils.AdType;

public final class AdLoaderFactory {
    
    public static IDrarinoAdLoader createLoader(final AdType adType) {
        // The constants are compared by reference, so a null adType matches no branch and falls
        // through to null.
        if (AdType.VIDEO == adType) {
            return new VideoLoader();
        } else if (AdType.BANNER == adType) {
            return new BannerLoader();
        } else if (AdType.INTERSTITIAL == adType) {
            return new InterstitialLoader();
        } else if (AdType.TEXT == adType) {
            return new TextLinkLoader();
        } else if (AdType.NEWS_FEED == adType) {
            return new NewsFeedLoader();
        } else if (AdType.IMAGE_FEED == adType) {
            return new ImageFeedLoader();
        } else if (AdType.GROUP_FEED == adType) {
            return new GroupFeedLoader();
        } else if (AdType.SPLASH == adType) {
            // Splash is the only loader built with a context. It comes from the DrarinoAds
            // singleton at creation time.
            return new SplashLoader(DrarinoAds.getInstance().getContext());
        } else {
            return null;
        }
    }
}
