/*
 * Drives one group-feed load. The constructor takes the view's context and local extras and
 * creates the custom event by reflection; load() passes them to that event. The event reports back
 * through the GroupFeedListener methods, which are relayed to the view. After destroy() runs, the
 * destroyed flag makes load() and every callback return early, so a replaced loader cannot reach
 * the view.
 */
package com.drarino.ad.sdk.groupfeed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;

public class GroupFeedLoader implements GroupFeedListener {

    private static final String TAG = GroupFeedLoader.class.getSimpleName();
    private Context context;
    private DrarinoGroupFeedView feedView;
    private GroupFeedCustomEvent customEvent;
    private Map<String, Object> extras;

    private boolean destroyed;

    public GroupFeedLoader(DrarinoGroupFeedView groupFeedView, String customEventClassName) {
        context = groupFeedView.getContext();
        extras = groupFeedView.getLocalExtras();
        feedView = groupFeedView;

        // The class must extend GroupFeedCustomEvent and declare a no-arg constructor of any
        // visibility. Any failure, including a wrong type, leaves customEvent null and is reported
        // to the view as a load failure.
        try {
            // instantiate the custom event through its no-arg constructor
            Constructor<?> constructor = Class.forName(customEventClassName)
                    .asSubclass(GroupFeedCustomEvent.class).getDeclaredConstructor();
            constructor.setAccessible(true);
            customEvent = (GroupFeedCustomEvent) constructor.newInstance();
        } catch (Exception e) {
            groupFeedView.onLoadFailed(new StringBuilder("Couldn't locate or instantiate custom event: ")
                    .append(customEventClassName).append(".").toString());
        }
    }

    final void load() {
        // This also covers a failed instantiation, which the constructor has already reported to
        // the view.
        if (isDestroyed() || customEvent == null) return;
        try {
            customEvent.loadGroupFeed(context, this, extras);
        } catch (Exception e) {
            // An exception thrown by the custom event becomes an ordinary failure with the text
            // "internal error".
            onAdFailed("internal error");
        }
    }

    final void destroy() {
        if (customEvent != null) {
            try {
                customEvent.onInvalidate();
            } catch (Exception e) {
                // ignored
            }
        }
        // feedView is kept here; the destroyed flag alone stops later callbacks from reaching it.
        extras = null;
        context = null;
        customEvent = null;
        destroyed = true;
    }

    private boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public final void onAdLoaded(View adContentView) {
        if (isDestroyed()) {
            return;
        }
        if (null != feedView) {
            // The content view is attached first, then the shown callback and impression tracking
            // run, in that order.
            feedView.setAdContentView(adContentView);
            feedView.onAdShown();
            feedView.trackImpression();
        }
    }

    @Override
    public final void onAdFailed(String errorCode) {
        if (isDestroyed()) {
            return;
        }
        if (null != feedView) {
            // A null or empty error code is replaced, so onAdFailed("") reaches the view as
            // "unKnow".
            feedView.onLoadFailed(TextUtils.isEmpty(errorCode) ? "unKnow" : errorCode);
        }
    }

    @Override
    public final void onAdClicked(int position) {
        if (isDestroyed()) {
            return;
        }
        if (null != feedView) {
            feedView.notifyClicked(position);
        }
    }
}
