/*
 * Loader for banner ads placed into a given container and identified by a banner id, with a
 * refresh time setting and a cancel call on top of the shared loader methods.
 */
package com.drarino.ad.sdk.interfaces;

import android.view.ViewGroup;

public interface IDrarinoAdBannerLoader extends IDrarinoAdLoader {
    /**
     * @param viewGroup  container 需要显示广告的容器
     */
    void loadBanner(final ViewGroup viewGroup, final String bannerId,final IAdBannerListener iAdBannerListener);

    void setRefreshTime(final int refreshTime);


    void setBannerCancel();
}
