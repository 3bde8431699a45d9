/*
 * Builds a white, vertical image-feed ad view from the strings in the load map and hands it to the
 * ImageFeedListener. loadImageFeed first checks that the title, advertisement, media and icon
 * values are present and non-empty. It then copies those, plus the optional click URL, interaction
 * type and download listener, into fields and builds the view tree in initializeImageFeedLayout.
 * The finished root gets an ImageFeedClickListener, which reads the package-private fields at
 * click time. onInvalidate empties the root and drops it. Both images are requested through
 * HttpImageView, with this object as the LoadCallback.
 */
package com.drarino.ad.sdk.imagefeed.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.ad.sdk.cache.callback.LoadCallback;
import com.drarino.ad.sdk.imagefeed.ImageFeedCustomEvent;
import com.drarino.ad.sdk.imagefeed.ImageFeedListener;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.utils.DensityUtils;
import com.drarino.ad.sdk.view.HttpImageView;

import java.util.Map;

public class ImageFeed extends ImageFeedCustomEvent implements LoadCallback {
    private String mTitle;
    private String mAdvertisement;
    private String mMedia;
    private String mIcon;
    /**
     * These four fields have package access because ImageFeedClickListener reads them directly on
     * each click, so they must be set before the root view can be clicked.
     */
    String         mClickUrl;
    String         mInteractionType;
    Context        mContext;
    IDrarinoDownloadListener mDownloadListener;

    /**
     * Root of the ad view; set by initializeImageFeedLayout, passed to onAdLoaded, and set back to
     * null by onInvalidate.
     */
    private LinearLayout mImageFeedLayout;

    @Override
    protected void loadImageFeed(Context context, ImageFeedListener listener, Map<String, Object> extraData) {
        // The context is stored even when validation fails, because initializeImageFeedLayout and
        // the click handler both read it from the field.
        mContext = context;
        // On invalid extras, no view is built and the only callback is onAdFailed.
        if (extrasAreValid(extraData)) {
            mTitle = (String) extraData.get("image_feed_response_title_key");
            mAdvertisement = (String) extraData.get("image_feed_response_advertisement_key");
            mMedia = (String) extraData.get("image_feed_response_media_key");
            mIcon = (String) extraData.get("image_feed_response_icon_key");
            mClickUrl = (String) extraData.get("image_feed_response_click_url_key");
            // The click URL, interaction type and download listener are not validated and may be
            // null; the click handler then skips navigation but still reports the click.
            mInteractionType =(String) extraData.get("interaction_type");
            // A value of any other type under this key throws ClassCastException here, after the
            // earlier fields have already been assigned.
            mDownloadListener=(IDrarinoDownloadListener) extraData.get("download_listener_key");
            initializeImageFeedLayout();

            // The listener gets the view first, and the click handler is attached right after, on
            // the same object it received.
            if (mImageFeedLayout != null) {
                listener.onAdLoaded(mImageFeedLayout);
                mImageFeedLayout.setOnClickListener(new ImageFeedClickListener(this, listener));
            }
        } else {
            listener.onAdFailed("can not found image feed title key or advertisement key or media key or icon key.");
        }
    }

    @Override
    protected void onInvalidate() {
        if (mImageFeedLayout != null) {
            mImageFeedLayout.removeAllViews();
            mImageFeedLayout = null;
        }

    }

    /**
     * Each of the four keys must exist and map to a non-empty String. For example, title "A" with
     * advertisement "" fails, because TextUtils.isEmpty("") is true. A value that is not a String
     * throws ClassCastException from the cast.
     */
    private boolean extrasAreValid(Map<String, Object> extras) {
        if (extras.containsKey("image_feed_response_title_key")
                && !TextUtils.isEmpty((String) extras.get("image_feed_response_title_key"))
                && extras.containsKey("image_feed_response_advertisement_key")
                && !TextUtils.isEmpty((String) extras.get("image_feed_response_advertisement_key"))
                && extras.containsKey("image_feed_response_media_key")
                && !TextUtils.isEmpty((String) extras.get("image_feed_response_media_key"))
                && extras.containsKey("image_feed_response_icon_key")
                && !TextUtils.isEmpty((String) extras.get("image_feed_response_icon_key"))) {
            return true;
        } else {
            return false;
        }
    }

    private void initializeImageFeedLayout() {
        mImageFeedLayout = new LinearLayout(mContext);
        // The root uses FrameLayout.LayoutParams: full width, height roundPxToDensity(1131) and
        // side margins roundPxToDensity(48). The nested views use LinearLayout.LayoutParams
        // because their parent is a LinearLayout.
        LayoutParams lp1 = new LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.roundPxToDensity(1131,mContext));
        lp1.setMargins(DensityUtils.roundPxToDensity(48,mContext), 0, DensityUtils.roundPxToDensity(48,mContext), 0);
        mImageFeedLayout.setLayoutParams(lp1);
        mImageFeedLayout.setOrientation(LinearLayout.VERTICAL);
        mImageFeedLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // Header row: the icon on the left, the title and advertisement column on its right, with
        // 41-unit margins above and below.
        LinearLayout linearLayout1 = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, DensityUtils.roundPxToDensity(41,mContext), 0, DensityUtils.roundPxToDensity(41,mContext));
        linearLayout1.setLayoutParams(lp2);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

        HttpImageView layoutIcon = new HttpImageView(mContext);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
                DensityUtils.roundPxToDensity(188,mContext), DensityUtils.roundPxToDensity(188,mContext));
        lp4.setMargins(0, 0, DensityUtils.roundPxToDensity(41,mContext), 0);
        layoutIcon.setLayoutParams(lp4);
        // The icon request starts here, before the view is attached to any parent; its result is
        // reported to callback or failure on this object.
        layoutIcon.loadImage(this.mIcon, this);
        layoutIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout linearLayout2 = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout2.setLayoutParams(lp5);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(mContext);
        titleView.setText(mTitle);
        titleView.setTextColor(Color.parseColor("#404040"));
        // The size comes from DensityUtils.pxToSpInt(43), and the title is drawn with fake bold
        // instead of a bold typeface.
        titleView.setTextSize(DensityUtils.pxToSpInt(43.0F,mContext));
        titleView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp7.setMargins(0, 0, 0, DensityUtils.roundPxToDensity(30,mContext));
        titleView.setLayoutParams(lp7);
        // The title is held to one line with a trailing ellipsis; the advertisement text below
        // allows two lines.
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        TextView advertisementView = new TextView(mContext);
        advertisementView.setText(mAdvertisement);
        advertisementView.setTextColor(Color.parseColor("#7a7a7a"));
        advertisementView.setTextSize(DensityUtils.pxToSpInt(40.0F,mContext));
        LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        advertisementView.setLayoutParams(lp8);
        advertisementView.setMaxLines(2);
        advertisementView.setEllipsize(TextUtils.TruncateAt.END);

        linearLayout2.addView(titleView);
        linearLayout2.addView(advertisementView);

        linearLayout1.addView(layoutIcon);
        linearLayout1.addView(linearLayout2);

        // Media image: full width, roundPxToDensity(820) tall, stretched with FIT_XY, with a
        // 41-unit bottom margin.
        HttpImageView layoutMedia = new HttpImageView(mContext);
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.roundPxToDensity(820,mContext));
        lp6.setMargins(0, 0, 0, DensityUtils.roundPxToDensity(41,mContext));
        lp6.gravity = Gravity.CENTER_HORIZONTAL;  //水平居中
        layoutMedia.setLayoutParams(lp6);
        layoutMedia.loadImage(this.mMedia, this);
        layoutMedia.setScaleType(ImageView.ScaleType.FIT_XY);

        // The vertical order is the header row, then the media image.
        mImageFeedLayout.addView(linearLayout1);
        mImageFeedLayout.addView(layoutMedia);
    }

    /**
     * Both the icon and the media requests pass this object as their callback, so their results
     * arrive in callback and failure.
     */
    @Override
    public void callback(Bitmap bitmap) {
    }

    @Override
    public void failure(String errorMsg) {

    }
}
