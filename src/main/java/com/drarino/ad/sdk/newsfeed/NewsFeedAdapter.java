/*
 * Contract for a news feed adapter: loadNewsFeed reports back through the given listener, and
 * onInvalidate runs when its router is destroyed.
 */
package com.drarino.ad.sdk.newsfeed;

import android.content.Context;

import java.util.Map;

public abstract class NewsFeedAdapter {
    protected abstract void loadNewsFeed(Context context,
                                         NewsFeedEventListener newsFeedEventListener,
                                         Map<String, Object> serverExtras);

    protected abstract void onInvalidate();
}
