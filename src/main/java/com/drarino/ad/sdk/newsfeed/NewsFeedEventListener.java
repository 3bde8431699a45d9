/*
 * Callbacks an adapter uses to report its view, a failure or a click.
 */
package com.drarino.ad.sdk.newsfeed;

import android.view.View;

public interface NewsFeedEventListener {
    void onViewLoaded(View view);

    void onLoadFailed(String reason);

    void onClicked();
}
