/*
 * Builds a news-feed ad card from server extras and gives it to the event listener. loadNewsFeed
 * checks for a non-empty title, advertisement and media string and copies them into fields. It
 * also copies the click URL, interaction type and download listener. It then builds a white
 * horizontal layout with an image on the left and a title/description column on the right, and
 * starts loading the media image with this object as the callback. The layout goes to
 * onViewLoaded, and a NewsFeedClickListener is attached that reads this object's package-private
 * fields at click time. onInvalidate empties and drops the layout.
 */
package com.drarino.ad.sdk.newsfeed.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.ad.sdk.cache2.ImageLoader;
import com.drarino.ad.sdk.cache.callback.LoadCallback;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.newsfeed.NewsFeedAdapter;
import com.drarino.ad.sdk.newsfeed.NewsFeedEventListener;
import com.drarino.ad.sdk.utils.DensityUtils;

import java.util.Map;

/**
 * Implements LoadCallback so that ImageLoader can deliver the media bitmap back here, where
 * callback puts it into mediaIv.
 */
public class NewsFeed extends NewsFeedAdapter implements LoadCallback {

    /**
     * The {@code Context} used to initialize the adapter.
     */
    Context mContext;

    /**
     * The layout that will display the newsfeed content.
     */
    private LinearLayout mNewsFeedLayout;

    /**
     * The String used to hold the AdSlot title content.
     */
    private String mTitle;

    /**
     * The String used to hold the AdSlot advertisement content.
     */
    private String mAdvertisement;

    /**
     * The String used to hold the AdSlot media url.
     */
    private String mMedia;

    /**
     * The String used to hold the AdSlot newsfeed click url.
     */
    String mClickUrl;

    /**
     * 新闻feed广告下载接口
     */
    IDrarinoDownloadListener mDownloadListener;

    /**
     * 交互类型
     */
    String mInteractionType;

    /**
     * 新闻feed广告多媒体信息
     */
    private ImageView mediaIv;

    /**
     * The steps must run in this order: the fields are set before initializeNewsFeedLayout,
     * because it reads mTitle and mAdvertisement, and the layout is built before the image load so
     * that mediaIv exists when callback runs. The listener gets the card before any bitmap
     * arrives.
     */
    @Override
    protected void loadNewsFeed(Context context,NewsFeedEventListener listener, Map<String, Object> serverExtras) {
        this.mContext = context;
        // On invalid extras no view is built, and the listener hears onLoadFailed; fields from an
        // earlier load are not reset.
        if (extrasAreValid(serverExtras)) {
            mTitle = (String) serverExtras.get("news_feed_response_title_key");
            mAdvertisement = (String) serverExtras.get("news_feed_response_advertisement_key");
            mMedia = (String) serverExtras.get("news_feed_response_media_key");
            mClickUrl = (String) serverExtras.get("news_feed_response_click_url_key");
            // The click URL and interaction type are not validated and may be null, in which case
            // a click only reports onClicked.
            mInteractionType = (String) serverExtras.get("interaction_type");
            //新闻feed下载接口
            mDownloadListener = (IDrarinoDownloadListener) serverExtras.get("download_listener_key");
            initializeNewsFeedLayout();
            // mMedia is known to be non-empty here because extrasAreValid required it.
            ImageLoader.getInstance().load(mMedia, this);
            if(null != mNewsFeedLayout){
                listener.onViewLoaded(mNewsFeedLayout);
                // The click listener keeps a reference to this feed, not copies of its values, so
                // a click uses whatever the fields hold at that moment.
                mNewsFeedLayout.setOnClickListener(new NewsFeedClickListener(this,listener));
            }
        } else {
            listener.onLoadFailed("can not found news feed title key or advertisement key or media key.");
        }
    }

    @Override
    protected void onInvalidate() {
        // After this the card has no children, but mediaIv still refers to the detached image
        // view, so a late callback sets its bitmap off screen.
        if (null != mNewsFeedLayout) {
            mNewsFeedLayout.removeAllViews();
            mNewsFeedLayout = null;
        }
    }

    /**
     * newsfeed广告需要三个字段,title/advertisement/media
     */
    private boolean extrasAreValid(final Map<String, Object> serverExtras) {
        // Each of the three keys must be present and map to a non-empty String. TextUtils.isEmpty
        // treats null as empty, so a key mapped to null fails. A non-String value throws
        // ClassCastException from the cast.
        if (serverExtras.containsKey("news_feed_response_title_key")
                && !TextUtils.isEmpty((String) serverExtras.get("news_feed_response_title_key"))
                && serverExtras.containsKey("news_feed_response_advertisement_key")
                && !TextUtils.isEmpty((String) serverExtras.get("news_feed_response_advertisement_key"))
                && serverExtras.containsKey("news_feed_response_media_key")
                && !TextUtils.isEmpty((String) serverExtras.get("news_feed_response_media_key"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建NewFeed视图
     */
    private void initializeNewsFeedLayout() {
        mNewsFeedLayout = new LinearLayout(mContext);
        // The card fills the parent's width, has a height of 270 passed through roundPxToDensity,
        // and side margins of 48 converted the same way.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.roundPxToDensity(270,mContext));
        layoutParams.setMargins(DensityUtils.roundPxToDensity(48,mContext),0,DensityUtils.roundPxToDensity(48,mContext),0);
        mNewsFeedLayout.setLayoutParams(layoutParams);
        mNewsFeedLayout.setOrientation(LinearLayout.HORIZONTAL);
        mNewsFeedLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        //newsfeed 多媒体图片
        mediaIv = new ImageView(mContext);
        // The image is a 188 by 188 square, vertically centred, with margins of 41 on the top,
        // right and bottom and none on the left.
        LinearLayout.LayoutParams mediaLp = new LinearLayout.LayoutParams(DensityUtils.roundPxToDensity(188,mContext), DensityUtils.roundPxToDensity(188,mContext));
        mediaLp.gravity = Gravity.CENTER_VERTICAL;
        mediaLp.setMargins(0,DensityUtils.roundPxToDensity(41,mContext),DensityUtils.roundPxToDensity(41,mContext),DensityUtils.roundPxToDensity(41,mContext));
        mediaIv.setLayoutParams(mediaLp);
        // FIT_XY stretches the bitmap to fill the square whatever its aspect ratio.
        mediaIv.setScaleType(ImageView.ScaleType.FIT_XY);

        //newsfeed 标题描述布局
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams linearLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutLP.setMargins(0,DensityUtils.roundPxToDensity(41,mContext),0,0);
        linearLayout.setLayoutParams(linearLayoutLP);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        //newsfeed 标题
        TextView titleTv = new TextView(mContext);
        titleTv.setText(mTitle);
        titleTv.setTextColor(Color.parseColor("#404040"));
        // setTextSize(float) takes sp units, so the size is converted with pxToSpInt rather than
        // roundPxToDensity.
        titleTv.setTextSize(DensityUtils.pxToSpInt(43.0F,mContext));
        titleTv.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLP.setMargins(0,0,0,DensityUtils.roundPxToDensity(30,mContext));
        titleTv.setLayoutParams(titleLP);
        // The title is cut to one line with a trailing ellipsis; the description below allows two
        // lines.
        titleTv.setMaxLines(1);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);

        //newsfeed 描述
        TextView advertiseTv = new TextView(mContext);
        advertiseTv.setText(mAdvertisement);
        advertiseTv.setTextColor(Color.parseColor("#7a7a7a"));
        advertiseTv.setTextSize(DensityUtils.pxToSpInt(40.0F, mContext));
        LinearLayout.LayoutParams advertiseTvLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        advertiseTv.setLayoutParams(advertiseTvLP);
        advertiseTv.setMaxLines(2);
        advertiseTv.setEllipsize(TextUtils.TruncateAt.END);
        // The order of addView sets the position: the title sits above the description, and the
        // image sits left of the text column.
        linearLayout.addView(titleTv);
        linearLayout.addView(advertiseTv);
        mNewsFeedLayout.addView(mediaIv);
        mNewsFeedLayout.addView(linearLayout);
    }

    @Override
    public void callback(Bitmap bitmap) {
        // A null bitmap is ignored and the image stays empty; mediaIv is null only before the
        // first layout is built.
        if(null != mediaIv && null != bitmap){
            mediaIv.setImageBitmap(bitmap);
        }
    }

    /**
     * A failed image load is not reported, because the listener already received the card through
     * onViewLoaded.
     */
    @Override
    public void failure(String failMsg) {

    }
}
