/*
 * Callbacks an adapter uses to report load results and user interaction back.
 */
package com.drarino.ad.sdk.banner;

import android.view.View;

public interface BannerEventListener {

    void onViewLoaded(View bannerView);

    void onLoadFailed(String message);

    void onPresent();

    void onDismiss();

    void onClicked();

    void onLeaveApplication();

}
