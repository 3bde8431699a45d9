/*
 * Loader that places a group feed, identified by an id, into a container and reports to an
 * IAdGroupFeedListener.
 */
package com.drarino.ad.sdk.interfaces;

import android.view.ViewGroup;

public interface IDrarinoAdGroupFeedLoader extends IDrarinoAdLoader {
    void loadGroupFeed(final ViewGroup viewGroup, final String groupFeedId,final IAdGroupFeedListener iAdGroupFeedListener);
}
