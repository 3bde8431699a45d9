/*
 * Handles a tap on the image banner by opening or downloading the click URL according to the
 * interaction type, then reporting the click.
 */
package com.drarino.ad.sdk.banner.adapter.image;

import android.text.TextUtils;
import android.view.View;

import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.utils.ClickType;
import com.drarino.ad.sdk.utils.DownloadHelper;

final class ImageBannerClickListener implements View.OnClickListener {

    final ImageBanner banner;

    ImageBannerClickListener(ImageBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onClick(View v) {
        // Both values must be non-empty; an interaction type matching neither WB nor DOWNLOAD does
        // nothing here.
        if (!TextUtils.isEmpty(banner.mInteractionType) && !TextUtils.isEmpty(banner.mClickUrl)) {
            if (banner.mInteractionType.equals(ClickType.WB.getValue())) {
                DrarinoBrowser.start(banner.mContext, banner.mClickUrl);
            } else if (banner.mInteractionType.equals(ClickType.DOWNLOAD.getValue())) {
                DownloadHelper.download(banner.mContext, banner.mClickUrl,
                        banner.mDownloadListener);
            }
        }
        // The click is reported even when no action was taken above.
        if (banner.mCustomEventBannerListener != null) {
            banner.mCustomEventBannerListener.onClicked();
        }
    }
}
