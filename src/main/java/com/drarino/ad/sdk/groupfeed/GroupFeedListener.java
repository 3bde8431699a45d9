/*
 * Callbacks a group-feed custom event uses to report its outcome and clicks by position.
 */
package com.drarino.ad.sdk.groupfeed;

import android.view.View;

public interface GroupFeedListener {
    public void onAdLoaded(View adContentView);
    public void onAdFailed(String errorString);
    public void onAdClicked(int position);
}
