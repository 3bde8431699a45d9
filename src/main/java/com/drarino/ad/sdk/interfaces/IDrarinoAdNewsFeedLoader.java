/*
 * Loader that places a news feed, identified by an id, into a container and reports to an
 * IAdNewsFeedListener.
 */
package com.drarino.ad.sdk.interfaces;

import android.view.ViewGroup;

public interface IDrarinoAdNewsFeedLoader extends IDrarinoAdLoader {

    void loadNewsFeed(final ViewGroup viewGroup, final String newsFeedId, final IAdNewsFeedListener iAdNewsFeedListener);

}
