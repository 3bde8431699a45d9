/*
 * Creates a news feed adapter from its class name and relays the adapter's results to the owning
 * DrarinoNewsFeedView. The constructor instantiates the adapter. loadAd hands it the context, the
 * view's local extras and this router as listener. destroy invalidates the adapter and sets a
 * flag, after which every callback is ignored.
 */
package com.drarino.ad.sdk.newsfeed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;

public class NewsFeedEventRouter implements NewsFeedEventListener {
    private static final String TAG = NewsFeedEventRouter.class.getSimpleName();

    private NewsFeedAdapter adapter;

    private DrarinoNewsFeedView view;
    private Context context;
    private Map<String, Object> localExtras;

    private boolean destroyed;

    public NewsFeedEventRouter(DrarinoNewsFeedView view, String adapterClassName) {
        this.context = view.getContext();
        this.localExtras = view.getLocalExtras();

        this.view = view;

        try {
            Class clazz;
            Constructor constructor;

            // On any failure the view is told directly and adapter stays null, so loadAd later
            // does nothing.
            clazz = Class.forName(adapterClassName).asSubclass(NewsFeedAdapter.class);
            constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);

            this.adapter = (NewsFeedAdapter) constructor.newInstance();
        } catch (Exception e) {
            // couldn't locate or instantiate the custom event
            view.onLoadFailed("Couldn't locate or instantiate adapter: " + adapterClassName + ".");
        }
    }

    final void loadAd() {
        if (destroyed || adapter == null) {
            return;
        }

        try {
            adapter.loadNewsFeed(context, this, localExtras);
        } catch (Exception e) {
            // An exception thrown by the adapter during its load is reported as a failure instead
            // of reaching the caller.
            onLoadFailed("internal error");
        }
    }

    final void destroy() {
        if (adapter != null) {
            try {
                adapter.onInvalidate();
            } catch (Exception ignored) {}
        }
        // view is kept; the destroyed flag alone stops later callbacks from reaching it.
        context = null;
        adapter = null;
        localExtras = null;
        destroyed = true;
    }

    @SuppressWarnings("unused")
    private boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public final void onViewLoaded(View newsFeedView) {
        if (destroyed) {
            return;
        }

        if (view != null) {
            // The content is attached before onAdShown, and the impression is tracked last.
            view.setAdContentView(newsFeedView);
            view.onAdShown();
            view.trackImpression();
        }
    }

    @Override
    public final void onLoadFailed(String reason) {
        if (destroyed) {
            return;
        }

        if (view != null) {
            if (TextUtils.isEmpty(reason))
                reason = "unKnow";
            view.onLoadFailed(reason);
        }
    }

    @Override
    public final void onClicked() {
        if (destroyed) {
            return;
        }

        if (view != null) {
            view.trackClick();
        }
    }
}
