/*
 * Loader that places an image feed, identified by an id, into a container and reports its events
 * to an IAdImageFeedListener.
 */
package com.drarino.ad.sdk.interfaces;

import android.view.ViewGroup;

public interface IDrarinoAdImageFeedLoader extends IDrarinoAdLoader {
    /**
     * @param viewGroup  container 需要显示广告的容器
     */
    void loadImageFeed(final ViewGroup viewGroup, final String imageFeedId,final IAdImageFeedListener iAdImageFeedListener);
}
