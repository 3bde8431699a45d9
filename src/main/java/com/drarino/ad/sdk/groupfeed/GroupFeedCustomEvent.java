/*
 * Base for group-feed custom events: the loader calls loadGroupFeed to start a load and
 * onInvalidate when it is destroyed.
 */
package com.drarino.ad.sdk.groupfeed;

import android.content.Context;

import java.util.Map;

public abstract class GroupFeedCustomEvent {
    protected abstract void loadGroupFeed(Context context, GroupFeedListener listener,
                                          Map<String, Object> serverExtras);

    protected abstract void onInvalidate();
}
