/*
 * Loads an image banner from server extras and reports the result to a BannerEventListener.
 * loadBanner reads the image URL, click URL, interaction type and download listener, then builds a
 * LinearLayout holding an HttpImageView. It starts the image load with this object as the
 * LoadCallback. The view is reported as loaded only when callback runs, and failure forwards the
 * loader's message. ImageBannerClickListener reads the package-private fields on clicks, and
 * onInvalidate clears the views.
 */
package com.drarino.ad.sdk.banner.adapter.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarino.ad.sdk.banner.BannerAdapter;
import com.drarino.ad.sdk.banner.BannerEventListener;
import com.drarino.ad.sdk.cache.callback.LoadCallback;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.utils.DensityUtils;
import com.drarino.ad.sdk.view.HttpImageView;

import java.util.Map;

public class ImageBanner extends BannerAdapter implements LoadCallback {

    private HttpImageView mBannerImageView;
    private LinearLayout mBannerLayout;

    private String mBannerUrl;
    /**
     * Package-private so ImageBannerClickListener can read the click settings and listeners.
     */
    String mClickUrl;
    String mInteractionType;

    Context mContext;
    BannerEventListener mCustomEventBannerListener;
    IDrarinoDownloadListener mDownloadListener;

    @Override
    protected void loadBanner(final Context context, final BannerEventListener bannerListener,
                              final Map<String, Object> serverExtras) {
        mContext = context;
        mCustomEventBannerListener = bannerListener;

        // Only the image URL is required; the click URL, interaction type and download listener
        // may be absent and then stay null.
        if (extrasAreValid(serverExtras)) {
            mBannerUrl = (String) serverExtras.get("banner_response_image_url_key");
            mClickUrl = (String) serverExtras.get("banner_response_click_url_key");
            mInteractionType = (String) serverExtras.get("interaction_type");
            mDownloadListener = (IDrarinoDownloadListener) serverExtras.get("download_listener_key");

            mBannerLayout = new LinearLayout(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.roundPxToDensity(1080, mContext),
                    DensityUtils.roundPxToDensity(180, mContext));
            mBannerLayout.setLayoutParams(layoutParams);

            mBannerImageView = new HttpImageView(mContext);
            // The loader reports back through callback or failure; mBannerLayout is assigned
            // above, so callback has the layout to hand over.
            mBannerImageView.loadImage(mBannerUrl, this);
            mBannerImageView.setOnClickListener(new ImageBannerClickListener(this));
            mBannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mBannerImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));

            mBannerLayout.addView(mBannerImageView);

        } else {
            // Without an image URL there is nothing to show, so the listener is told at once and
            // no views are built.
            bannerListener.onLoadFailed("can not find html response body key");
        }
    }

    @Override
    protected void onInvalidate() {
        if (mBannerLayout != null) {
            mBannerLayout.removeAllViews();
            mBannerLayout = null;
        }
        if (mBannerImageView != null) {
            mBannerImageView.setImageBitmap(null);
            mBannerImageView = null;
        }
    }

    private boolean extrasAreValid(final Map<String, Object> serverExtras) {
        // A present key mapped to null or an empty string fails too, and a non-String value throws
        // ClassCastException at the cast; serverExtras itself must be non-null.
        return serverExtras.containsKey("banner_response_image_url_key")
                && !TextUtils.isEmpty((String) serverExtras.get("banner_response_image_url_key"));
    }

    @Override
    public void callback(Bitmap result) {
        if (mCustomEventBannerListener != null) {
            // After onInvalidate this passes a null layout, since that method has cleared the
            // field.
            mCustomEventBannerListener.onViewLoaded(mBannerLayout);
        }
    }

    @Override
    public void failure(String message) {
        if (mCustomEventBannerListener != null) {
            mCustomEventBannerListener.onLoadFailed(message);
        }
    }
}
