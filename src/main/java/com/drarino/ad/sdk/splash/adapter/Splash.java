/*
 * Splash adapter that shows a single full-size image. loadSplash requires a non-empty image URL
 * and stores the click URL, interaction type and download listener. It then creates an
 * HttpImageView that loads the URL with this object as the callback. On success the image view is
 * passed to onLoaded; on failure the message is passed to onFailed. A SplashClickListener on the
 * view reads the package-private fields when the image is tapped.
 */
package com.drarino.ad.sdk.splash.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarino.ad.sdk.cache.callback.LoadCallback;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.splash.SplashCustomEvent;
import com.drarino.ad.sdk.splash.SplashEventListener;
import com.drarino.ad.sdk.view.HttpImageView;

import java.util.Map;

/**
 * 开屏广告
 */
public class Splash extends SplashCustomEvent implements LoadCallback{

    /**
     * The {@code Context} used to initialize the adapter.
     */
    Context mContext;

    /**
     * The view to display.
     */
    private HttpImageView mSplashImageView;

    /**
     * The listener allowing the adapter to forward beacon-type events (i.e. onLoaded or
     * onFailed).
     */
    SplashEventListener mCustomEventSplashListener;

    /**
     * The String used to hold the AdSlot image url.
     */
    private String mSplashUrl;

    /**
     * The String used to hold the AdSlot click url.
     */
    String mClickUrl;

    /**
     * 开屏广告下载接口
     */
    IDrarinoDownloadListener mDownloadListener;

    /**
     * 交互类型
     */
    String mInteractionType;

    @Override
    protected void loadSplash(final Context context, final SplashEventListener listener,
                              final Map<String, Object> serverExtras) {
        mContext = context;
        mCustomEventSplashListener = listener;

        if (extrasAreValid(serverExtras)) {
            mSplashUrl = (String) serverExtras.get("splash_response_url_key");
            mClickUrl = (String) serverExtras.get("splash_response_click_url_key");
            // The click URL and interaction type are optional and may be null; a click then only
            // reports onClicked.
            mInteractionType = (String) serverExtras.get("interaction_type");
            //开屏下载接口
            mDownloadListener = (IDrarinoDownloadListener) serverExtras.get("download_listener_key");
            mSplashImageView = new HttpImageView(mContext);
            mSplashImageView.loadImage(mSplashUrl,this);
            mSplashImageView.setOnClickListener(new SplashClickListener(Splash.this));
            // FIT_XY stretches the image to the view's bounds, and MATCH_PARENT makes the view
            // fill its parent in both directions.
            mSplashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mSplashImageView.setLayoutParams(layoutParams);
        } else {
            // With no usable image URL no view is created, and only the failure is reported.
            mCustomEventSplashListener.onFailed("can not find html response body key");
        }
    }

    @Override
    protected void onInvalidate() {
        // Clears the bitmap and drops the view. SplashLoader sets destroyed right after calling
        // this, so any later callback it receives is ignored.
        if(null != mSplashImageView){
            mSplashImageView.setImageBitmap(null);
            mSplashImageView = null;
        }
    }

    /**
     * 开屏广告需要图片url字段
     */
    private boolean extrasAreValid(final Map<String, Object> serverExtras) {
        // Only the image URL key is required. A key mapped to null fails through isEmpty, and a
        // non-String value throws ClassCastException.
        if (serverExtras.containsKey("splash_response_url_key")
                && !TextUtils.isEmpty((String) serverExtras.get("splash_response_url_key"))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void callback(Bitmap bitmap) {
        // The bitmap argument is not used here; the listener receives mSplashImageView itself.
        if(null != mCustomEventSplashListener) {
            mCustomEventSplashListener.onLoaded(mSplashImageView);
        }
    }

    @Override
    public void failure(String failMsg) {
        if(null != mCustomEventSplashListener) {
            mCustomEventSplashListener.onFailed(failMsg);
        }
    }

}
