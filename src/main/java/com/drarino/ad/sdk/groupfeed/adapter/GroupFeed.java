/*
 * Builds an ad unit that shows a grid of picture tiles, one tile per feed item, each with a
 * one-line title strip over its picture. loadGroupFeed checks the extras and picks a grid of one,
 * two or three rows by item count. The chosen builder creates the tiles in order and starts each
 * tile's picture load, using the shared position counter as the item index. initDataList then
 * copies each item's title, click URL and interaction type into parallel lists, and initializeData
 * gives each filled tile a click handler and a title before handing the root layout to the
 * listener. Image failures that come back through LoadCallback are passed on as ad failures, and
 * onInvalidate clears the pictures.
 */
package com.drarino.ad.sdk.groupfeed.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.ad.sdk.cache.callback.LoadCallback;
import com.drarino.ad.sdk.data.AdVideo;
import com.drarino.ad.sdk.groupfeed.GroupFeedCustomEvent;
import com.drarino.ad.sdk.groupfeed.GroupFeedListener;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.utils.DensityUtils;
import com.drarino.ad.sdk.view.HttpImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupFeed extends GroupFeedCustomEvent implements LoadCallback {
	
	/**
	 * The items from the extras, in display order; item n is shown on tile n. It is set only when
	 * the extras pass validation.
	 */
	private List<AdVideo> mDataList;

	/**
	 * Every picture view the builder creates, in tile order (row by row, left to right), including
	 * blank tiles, so it holds 3, 6 or 9 entries after the first load. initializeData and
	 * onInvalidate walk it by index.
	 */
	private List<ImageView> mImageViewList = new ArrayList<ImageView>();

	/**
	 * Title views in the same tile order as mImageViewList, so index i in both lists is the same
	 * tile.
	 */
	private List<TextView> mTextViewList = new ArrayList<TextView>();

	/**
	 * One title per item, at the same index as in mDataList; filled by initDataList and read by
	 * index in initializeData.
	 */
	private List<String> mTitleList = new ArrayList<String>();

	/**
	 * Click URL of each item, by item index. This field and the ones after it are package-private,
	 * so code in this package can reach them, including the click listener that is handed this
	 * instance.
	 */
	List<String> mJumpUrlList = new ArrayList<String>();

	/**
	 * Interaction type of each item, by item index, filled in the same loop as mJumpUrlList.
	 */
	List<String> mInteractionTypeList = new ArrayList<String>();
	
	/**
	 * Receives onAdLoaded with the finished grid, or onAdFailed. It is set at the start of each
	 * load, so an image failure reported while tiles are still being built already reaches it.
	 */
	GroupFeedListener mListener;

	/**
	 * Every view is built from this context, so it must be set before any builder runs;
	 * loadGroupFeed sets it first.
	 */
	Context mContext;

	/**
	 * Read from the extras under its own key. Validation does not check this key, so the value may
	 * be null.
	 */
	IDrarinoDownloadListener mDownloadListener;

	/**
	 * Root of the chosen grid; this is the view handed to onAdLoaded.
	 */
	private LinearLayout groupLayout;

	/**
	 * Item index for the next tile's picture. The builders read it as they create tiles and
	 * advance it after every tile except the very last one; initializeData sets it back to 0.
	 */
	private int position;

	/**
	 * Entry point of a load. It stores the context and listener before anything else because the
	 * builders and the image callbacks use them. With invalid extras it reports onAdFailed once
	 * and builds nothing, so groupLayout is not set and onAdLoaded is not sent.
	 */
	@Override
	protected void loadGroupFeed(Context context, GroupFeedListener listener, Map<String, Object> localExtras) {
		mContext = context;
		mListener = listener;

		if (extrasAreValid(localExtras)) {
			// Unchecked cast: validation only proved that this is a non-empty List, not that its
			// elements are AdVideo.
			mDataList = (List<AdVideo>) localExtras.get("group_feed_response_data_key");
			mDownloadListener = (IDrarinoDownloadListener) localExtras.get("download_listener_key");
			
			// The item count picks the grid. 1–3 items give one row, 4–6 give two rows, and 7 or
			// more give three rows. Each builder lays out a fixed number of tiles: 3, 6 or 9. Tiles
			// past the last item stay empty, and items past the ninth are not shown.
			if (mDataList.size() <= 3){
				// Example: 2 items select this builder; tiles 0 and 1 load pictures and get
				// titles, and tile 2 stays blank.
				groupLayout = initializeThreeLayout();
			} else if (mDataList.size() <= 6){
				// Example: 5 items land here because 5 is over 3 and at most 6; tiles 0 to 4 are
				// filled and tile 5 stays blank.
				groupLayout = initializeSixLayout();
			} else {
				// Example: 12 items land here; tiles 0 to 8 show items 0 to 8, and items 9 to 11
				// reach only the per-item lists.
				groupLayout = initializeNineLayout();
			}
			
			// This must run after the builder, because initializeData pairs items with the views
			// the builder just added to the view lists.
			initDataList();
			
		} else {
			// Reports through the listener passed in, which is the same object just stored in
			// mListener.
			listener.onAdFailed("can not found group feed list data key.");
		}
	}
	
	/**
	 * Copies three fields of each item into the parallel lists, one entry per item, including
	 * items past the ninth that have no tile. Then it wires up the views. The lists stay aligned
	 * with mDataList, so one index picks the same item in all four.
	 */
	private void initDataList(){
		for (AdVideo feed : mDataList) {
			mTitleList.add(feed.title);
			mJumpUrlList.add(feed.clickUrl);
			mInteractionTypeList.add(feed.interactionType);
		}
		// Called last so that mTitleList is complete before initializeData reads titles by index.
		initializeData();
	}

	/**
	 * Removes the bitmap from every tile's picture view, filled or blank. Views, click handlers,
	 * titles and the per-item lists are left in place.
	 */
	@Override
	protected void onInvalidate() {
		if (!mImageViewList.isEmpty()) {
			for (ImageView imageview : mImageViewList) {
				imageview.setImageBitmap(null);
			}
		}
		
	}

	/**
	 * Accepts the extras only when the data key is present, its value is not null, and that value
	 * is a List with at least one element. In every other case loadGroupFeed reports failure. The
	 * download listener key is not checked.
	 */
	private boolean extrasAreValid(Map<String, Object> serverExtras) {
		if (!serverExtras.containsKey("group_feed_response_data_key")) {
			return false;
		}

		if (serverExtras.get("group_feed_response_data_key") == null) {
			return false;
		}
		// Only the container type is tested here; the element type is not.
		if (serverExtras.get("group_feed_response_data_key") instanceof List<?>) {
			return !((List<?>) serverExtras.get("group_feed_response_data_key")).isEmpty();
		} else {
			return false;
		}
	};

	/**
	 * Wires up the views the builder created, then announces the finished layout. It loops over
	 * the items that have tiles and uses that index for both the views and the titles.
	 */
	private void initializeData() {
		
		if(!mImageViewList.isEmpty()){
			// The min bound skips blank tiles. With 5 items in the six-tile grid, j runs from 0 to
			// 4 and tile 5 gets no click handler. With 12 items in nine tiles, j stops at 8.
			for (int j = 0; j < Math.min(mDataList.size(), mImageViewList.size()); j++) {
				setClickListener(mImageViewList.get(j), j);
			}
		}
		
		if(!mTitleList.isEmpty() && !mTextViewList.isEmpty()){
			// Same bound as the loop above. mTitleList holds one entry per item, so index i stays
			// inside it. Blank tiles keep empty text, but their black strip is still laid out.
			for (int i = 0; i < Math.min(mDataList.size(), mTextViewList.size()); i++) {
				mTextViewList.get(i).setText(mTitleList.get(i));
			}
		}
		
		// Sent after click handlers and titles are in place. The builder already started the
		// picture loads while it created the tiles.
		if(mListener != null){
			mListener.onAdLoaded(groupLayout);
		}
		// Sets the tile counter back to its starting value.
		position = 0;
	}

	/**
	 * Each picture view gets its own handler, built from this instance and tile index n. Tiles and
	 * items are numbered from 0 in the same order, so n is also the item index.
	 */
	private void setClickListener(ImageView imageview, int n) {
		GroupFeedClickListener listener = new GroupFeedClickListener(this,n);
		imageview.setOnClickListener(listener);
	}
	@Override
	public void callback(Bitmap resource) {
		
	}

	@Override
	public void failure(String error) {
		if(mListener != null){
			mListener.onAdFailed(error);
		}
	}
	
	/**
	 * Loads item n's picture into its tile. A tile past the last item gets no picture.
	 */
	private void loadImage(HttpImageView imageView, int n) {
		// Guards blank tiles. With 2 items in the three-tile grid, n = 2 fails this test and tile
		// 2 starts no load. Passing this as the LoadCallback sends load results to callback and
		// failure.
		if (n < mDataList.size()) {
			imageView.loadImage(mDataList.get(n).imageUrl, this);
		}
	}

	/**
	 * Builds one row of three tiles on white, in a container 342 high with 48 margins on both
	 * sides. Each tile is a FrameLayout 312 by 260 with weight 1, holding a picture that fills it
	 * and a title strip on its bottom edge. With a 41 top margin plus the 260 tile, the tiles use
	 * 301 of the 342 height. All these numbers are passed through DensityUtils before use.
	 */
	private LinearLayout initializeThreeLayout(){
		
		LinearLayout containerLinearLayout = new LinearLayout(mContext);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.roundPxToDensity(342, mContext));
		containerParams.setMargins(DensityUtils.roundPxToDensity(48, mContext), 0, DensityUtils.roundPxToDensity(48, mContext), 0);
		containerLinearLayout.setLayoutParams(containerParams);
		containerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		containerLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		// One params object serves both the first and the third tile, so a change here moves both.
		LinearLayout.LayoutParams fRStackLayoutParams = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		fRStackLayoutParams.setMargins(0, DensityUtils.roundPxToDensity(41, mContext), 0, 0);
		fRStackLayoutParams.weight = 1.0f;

		// Shared by all three pictures so that each one fills its whole tile.
		LinearLayout.LayoutParams fStackLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// Shared by all three title views: full width, height of the text, pinned to the bottom of
		// the tile.
		FrameLayout.LayoutParams iLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		iLayoutParams.gravity = Gravity.BOTTOM;

		// item1
		FrameLayout fRStackLayout = new FrameLayout(mContext);
		fRStackLayout.setLayoutParams(fRStackLayoutParams);

		HttpImageView mFirstImage = new HttpImageView(mContext);
		mFirstImage.setLayoutParams(fStackLayoutParams);
		// The first tile reads item 0 and moves the counter to 1.
		loadImage(mFirstImage, position++);
		mFirstImage.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mFirstImage);

		TextView mFirstText = new TextView(mContext);
		mFirstText.setTextColor(Color.parseColor("#ffffff"));
		mFirstText.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mFirstText.setLayoutParams(iLayoutParams);
		mFirstText.setGravity(Gravity.CENTER);
		// Black with partial alpha, so the picture shows through behind the white text.
		mFirstText.setBackgroundColor(Color.parseColor("#bb000000"));
		// One line only, cut with an ellipsis at the end, so a long title never makes the strip
		// taller.
		mFirstText.setMaxLines(1);
		mFirstText.setEllipsize(TruncateAt.END);
		mTextViewList.add(mFirstText);

		// The title is added after the picture, so the FrameLayout draws it on top.
		fRStackLayout.addView(mFirstImage);
		fRStackLayout.addView(mFirstText);

		// item2
		FrameLayout fCStackLayout = new FrameLayout(mContext);
		LinearLayout.LayoutParams fCStackLayoutParams = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		// Only the middle tile has 24 on each side, which makes the two gaps between the three
		// tiles.
		fCStackLayoutParams.setMargins(DensityUtils.roundPxToDensity(24, mContext), DensityUtils.roundPxToDensity(41, mContext),
				DensityUtils.roundPxToDensity(24, mContext), 0);
		fCStackLayoutParams.weight = 1.0f;

		fCStackLayout.setLayoutParams(fCStackLayoutParams);

		HttpImageView mSecondImage = new HttpImageView(mContext);
		mSecondImage.setLayoutParams(fStackLayoutParams);
		// The second tile reads item 1 and moves the counter to 2.
		loadImage(mSecondImage, position++);
		mSecondImage.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mSecondImage);

		TextView mSecondText = new TextView(mContext);
		mSecondText.setTextColor(Color.parseColor("#ffffff"));
		mSecondText.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mSecondText.setBackgroundColor(Color.parseColor("#bb000000"));
		mSecondText.setLayoutParams(iLayoutParams);
		mSecondText.setMaxLines(1);
		mSecondText.setGravity(Gravity.CENTER);
		mSecondText.setEllipsize(TruncateAt.END);
		mTextViewList.add(mSecondText);

		fCStackLayout.addView(mSecondImage);
		fCStackLayout.addView(mSecondText);

		// item3
		FrameLayout fLStackLayout = new FrameLayout(mContext);
		fLStackLayout.setLayoutParams(fRStackLayoutParams);

		HttpImageView mThirdImage = new HttpImageView(mContext);
		mThirdImage.setLayoutParams(fStackLayoutParams);
		// The last tile reads item 2 and does not advance the counter.
		loadImage(mThirdImage, position);
		mThirdImage.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mThirdImage);

		TextView mThirdText = new TextView(mContext);
		mThirdText.setTextColor(Color.parseColor("#ffffff"));
		mThirdText.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mThirdText.setBackgroundColor(Color.parseColor("#bb000000"));
		mThirdText.setLayoutParams(iLayoutParams);
		mThirdText.setMaxLines(1);
		mThirdText.setGravity(Gravity.CENTER);
		mThirdText.setEllipsize(TruncateAt.END);
		mTextViewList.add(mThirdText);

		fLStackLayout.addView(mThirdImage);
		fLStackLayout.addView(mThirdText);

		// The order in which tiles are added sets their left-to-right order, which matches the
		// order already used in the view lists.
		containerLinearLayout.addView(fRStackLayout);
		containerLinearLayout.addView(fCStackLayout);
		containerLinearLayout.addView(fLStackLayout);
		
		return containerLinearLayout;
	}
	
	/**
	 * Builds two rows of three tiles in a vertical container 626 high with 48 side margins,
	 * centred horizontally. Row one is fixed at 301, that is a 41 top margin plus the 260 tile.
	 * Row two takes what is left, 626 − 301 = 325, which matches its 24 top margin, 260 tile and
	 * 41 bottom margin. Tiles 0 to 2 sit on row one and tiles 3 to 5 on row two.
	 */
	private LinearLayout initializeSixLayout(){
		LinearLayout containerLinearLayout = new LinearLayout(mContext);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.roundPxToDensity(626,
				mContext));
		containerParams.setMargins(DensityUtils.roundPxToDensity(48, mContext), 0, DensityUtils.roundPxToDensity(48, mContext), 0);
		containerParams.gravity = Gravity.CENTER_HORIZONTAL;
		containerLinearLayout.setLayoutParams(containerParams);
		containerLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// 1st line
		LinearLayout firstLineLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams firstLineContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.roundPxToDensity(301, mContext));
		firstLineLayout.setLayoutParams(firstLineContainerParams);
		firstLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		firstLineLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		// Shared by the first and third tiles of row one, so a change here moves both.
		LinearLayout.LayoutParams fRStackLayoutParams = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		fRStackLayoutParams.setMargins(0, DensityUtils.roundPxToDensity(41, mContext), 0, 0);
		fRStackLayoutParams.weight = 1.0f;

		LinearLayout.LayoutParams fStackLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		FrameLayout.LayoutParams iLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		iLayoutParams.gravity = Gravity.BOTTOM;

		// item1
		FrameLayout fRStackLayout = new FrameLayout(mContext);
		fRStackLayout.setLayoutParams(fRStackLayoutParams);

		HttpImageView mFirstImage = new HttpImageView(mContext);
		mFirstImage.setLayoutParams(fStackLayoutParams);
		loadImage(mFirstImage, position++);
		mFirstImage.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mFirstImage);

		TextView mFirstText = new TextView(mContext);
		mFirstText.setTextColor(Color.parseColor("#ffffff"));
		mFirstText.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mFirstText.setLayoutParams(iLayoutParams);
		mFirstText.setBackgroundColor(Color.parseColor("#bb000000"));
		mFirstText.setMaxLines(1);
		mFirstText.setGravity(Gravity.CENTER);
		mFirstText.setEllipsize(TruncateAt.END);
		mTextViewList.add(mFirstText);

		fRStackLayout.addView(mFirstImage);
		fRStackLayout.addView(mFirstText);

		// item2
		FrameLayout fCStackLayout = new FrameLayout(mContext);
		LinearLayout.LayoutParams fCStackLayoutParams = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		fCStackLayoutParams.setMargins(DensityUtils.roundPxToDensity(24, mContext), DensityUtils.roundPxToDensity(41, mContext), DensityUtils.roundPxToDensity(24, mContext), 0);
		fCStackLayoutParams.weight = 1.0f;

		fCStackLayout.setLayoutParams(fCStackLayoutParams);

		HttpImageView mSecondImage = new HttpImageView(mContext);
		mSecondImage.setLayoutParams(fStackLayoutParams);
		loadImage(mSecondImage, position++);
		mSecondImage.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mSecondImage);

		TextView mSecondText = new TextView(mContext);
		mSecondText.setTextColor(Color.parseColor("#ffffff"));
		mSecondText.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mSecondText.setBackgroundColor(Color.parseColor("#bb000000"));
		mSecondText.setLayoutParams(iLayoutParams);
		mSecondText.setMaxLines(1);
		mSecondText.setGravity(Gravity.CENTER);
		mSecondText.setEllipsize(TruncateAt.END);
		mTextViewList.add(mSecondText);

		fCStackLayout.addView(mSecondImage);
		fCStackLayout.addView(mSecondText);

		// item3
		FrameLayout fLStackLayout = new FrameLayout(mContext);
		fLStackLayout.setLayoutParams(fRStackLayoutParams);

		HttpImageView mThirdImage = new HttpImageView(mContext);
		mThirdImage.setLayoutParams(fStackLayoutParams);
		// Unlike the last tile of the three-tile grid, this one advances the counter, because row
		// two continues from item 3.
		loadImage(mThirdImage, position++);
		mThirdImage.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mThirdImage);

		TextView mThirdText = new TextView(mContext);
		mThirdText.setTextColor(Color.parseColor("#ffffff"));
		mThirdText.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mThirdText.setBackgroundColor(Color.parseColor("#bb000000"));
		mThirdText.setLayoutParams(iLayoutParams);
		mThirdText.setMaxLines(1);
		mThirdText.setGravity(Gravity.CENTER);
		mThirdText.setEllipsize(TruncateAt.END);
		mTextViewList.add(mThirdText);

		fLStackLayout.addView(mThirdImage);
		fLStackLayout.addView(mThirdText);

		firstLineLayout.addView(fRStackLayout);
		firstLineLayout.addView(fCStackLayout);
		firstLineLayout.addView(fLStackLayout);

		// 2nd line
		LinearLayout secondLineLayout = new LinearLayout(mContext);

		// Zero height with weight 1: the row gets whatever height the 626 container has left after
		// row one.
		LinearLayout.LayoutParams secondLineContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		secondLineContainerParams.weight = 1.0f;
		secondLineLayout.setLayoutParams(secondLineContainerParams);
		secondLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		secondLineLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		LinearLayout.LayoutParams fRStackLayoutParams1 = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		// Row two's outer tiles have 24 above, to separate them from row one, and 41 below, which
		// matches the 41 above row one.
		fRStackLayoutParams1.setMargins(0, DensityUtils.roundPxToDensity(24, mContext), 0, DensityUtils.roundPxToDensity(41, mContext));
		fRStackLayoutParams1.weight = 1.0f;

		LinearLayout.LayoutParams fStackLayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		FrameLayout.LayoutParams iLayoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		iLayoutParams1.gravity = Gravity.BOTTOM;
		// item1
		FrameLayout fRStackLayout1 = new FrameLayout(mContext);
		fRStackLayout1.setLayoutParams(fRStackLayoutParams1);

		HttpImageView mFirstImage1 = new HttpImageView(mContext);
		mFirstImage1.setLayoutParams(fStackLayoutParams1);
		// Row two starts at item 3.
		loadImage(mFirstImage1, position++);
		mFirstImage1.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mFirstImage1);

		TextView mFirstText1 = new TextView(mContext);
		mFirstText1.setTextColor(Color.parseColor("#ffffff"));
		mFirstText1.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mFirstText1.setLayoutParams(iLayoutParams1);
		mFirstText1.setBackgroundColor(Color.parseColor("#bb000000"));
		mFirstText1.setMaxLines(1);
		mFirstText1.setGravity(Gravity.CENTER);
		mFirstText1.setEllipsize(TruncateAt.END);
		mTextViewList.add(mFirstText1);

		fRStackLayout1.addView(mFirstImage1);
		fRStackLayout1.addView(mFirstText1);

		// item2
		FrameLayout fCStackLayout1 = new FrameLayout(mContext);
		LinearLayout.LayoutParams fCStackLayoutParams1 = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		// The middle tile of row two has no bottom margin, so it is 41 shorter in its row than the
		// outer tiles.
		fCStackLayoutParams1.setMargins(DensityUtils.roundPxToDensity(24, mContext), DensityUtils.roundPxToDensity(24, mContext), DensityUtils.roundPxToDensity(24, mContext), 0);
		fCStackLayoutParams1.weight = 1.0f;

		fCStackLayout1.setLayoutParams(fCStackLayoutParams1);

		HttpImageView mSecondImage1 = new HttpImageView(mContext);
		mSecondImage1.setLayoutParams(fStackLayoutParams1);
		loadImage(mSecondImage1, position++);
		mSecondImage1.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mSecondImage1);

		TextView mSecondText1 = new TextView(mContext);
		mSecondText1.setTextColor(Color.parseColor("#ffffff"));
		mSecondText1.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mSecondText1.setBackgroundColor(Color.parseColor("#bb000000"));
		mSecondText1.setLayoutParams(iLayoutParams1);
		mSecondText1.setMaxLines(1);
		mSecondText1.setGravity(Gravity.CENTER);
		mSecondText1.setEllipsize(TruncateAt.END);
		mTextViewList.add(mSecondText1);

		fCStackLayout1.addView(mSecondImage1);
		fCStackLayout1.addView(mSecondText1);

		// item3
		FrameLayout fLStackLayout1 = new FrameLayout(mContext);
		fLStackLayout1.setLayoutParams(fRStackLayoutParams1);

		HttpImageView mThirdImage1 = new HttpImageView(mContext);
		mThirdImage1.setLayoutParams(fStackLayoutParams1);
		// The last tile reads item 5 without advancing the counter.
		loadImage(mThirdImage1, position);
		mThirdImage1.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mThirdImage1);

		TextView mThirdText1 = new TextView(mContext);
		mThirdText1.setTextColor(Color.parseColor("#ffffff"));
		mThirdText1.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mThirdText1.setBackgroundColor(Color.parseColor("#bb000000"));
		mThirdText1.setLayoutParams(iLayoutParams1);
		mThirdText1.setMaxLines(1);
		mThirdText1.setGravity(Gravity.CENTER);
		mThirdText1.setEllipsize(TruncateAt.END);
		mTextViewList.add(mThirdText1);

		fLStackLayout1.addView(mThirdImage1);
		fLStackLayout1.addView(mThirdText1);

		secondLineLayout.addView(fRStackLayout1);
		secondLineLayout.addView(fCStackLayout1);
		secondLineLayout.addView(fLStackLayout1);
		
		// Row one is added first, matching the order in which its views went into the lists.
		containerLinearLayout.addView(firstLineLayout);
		containerLinearLayout.addView(secondLineLayout);
		return containerLinearLayout;
	}
	
	/**
	 * Builds three rows of three tiles. The container wraps its content instead of having a fixed
	 * height. Row one is fixed at 301, and rows two and three have zero height with weight 1, like
	 * the second row of the six-tile grid. Row two's tiles have 24 above and nothing below; row
	 * three's outer tiles have 24 above and 41 below. So the 41 gap appears only above the first
	 * row and below the last.
	 */
	private LinearLayout initializeNineLayout(){
		LinearLayout containerLinearLayout = new LinearLayout(mContext);
		// WRAP_CONTENT height, unlike the fixed 342 and 626 of the smaller grids.
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		containerParams.setMargins(DensityUtils.roundPxToDensity(48, mContext), 0, DensityUtils.roundPxToDensity(48, mContext), 0);
		containerParams.gravity = Gravity.CENTER_HORIZONTAL;
		containerLinearLayout.setLayoutParams(containerParams);
		containerLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// 1st line
		LinearLayout firstLineLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams firstLineContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.roundPxToDensity(301, mContext));
		firstLineLayout.setLayoutParams(firstLineContainerParams);
		firstLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		firstLineLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		LinearLayout.LayoutParams fRStackLayoutParams = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		fRStackLayoutParams.setMargins(0, DensityUtils.roundPxToDensity(41, mContext), 0, 0);
		fRStackLayoutParams.weight = 1.0f;

		LinearLayout.LayoutParams fStackLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		FrameLayout.LayoutParams iLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		iLayoutParams.gravity = Gravity.BOTTOM;

		// item1
		FrameLayout fRStackLayout = new FrameLayout(mContext);
		fRStackLayout.setLayoutParams(fRStackLayoutParams);

		HttpImageView mFirstImage = new HttpImageView(mContext);
		mFirstImage.setLayoutParams(fStackLayoutParams);
		loadImage(mFirstImage, position++);
		mFirstImage.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mFirstImage);

		TextView mFirstText = new TextView(mContext);
		mFirstText.setTextColor(Color.parseColor("#ffffff"));
		mFirstText.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mFirstText.setLayoutParams(iLayoutParams);
		mFirstText.setBackgroundColor(Color.parseColor("#bb000000"));
		mFirstText.setMaxLines(1);
		mFirstText.setGravity(Gravity.CENTER);
		mFirstText.setEllipsize(TruncateAt.END);
		mTextViewList.add(mFirstText);

		fRStackLayout.addView(mFirstImage);
		fRStackLayout.addView(mFirstText);

		// item2
		FrameLayout fCStackLayout = new FrameLayout(mContext);
		LinearLayout.LayoutParams fCStackLayoutParams = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		fCStackLayoutParams.setMargins(DensityUtils.roundPxToDensity(24, mContext), DensityUtils.roundPxToDensity(41, mContext),
				DensityUtils.roundPxToDensity(24, mContext), 0);
		fCStackLayoutParams.weight = 1.0f;

		fCStackLayout.setLayoutParams(fCStackLayoutParams);

		HttpImageView mSecondImage = new HttpImageView(mContext);
		mSecondImage.setLayoutParams(fStackLayoutParams);
		loadImage(mSecondImage, position++);
		mSecondImage.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mSecondImage);

		TextView mSecondText = new TextView(mContext);
		mSecondText.setTextColor(Color.parseColor("#ffffff"));
		mSecondText.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mSecondText.setBackgroundColor(Color.parseColor("#bb000000"));
		mSecondText.setLayoutParams(iLayoutParams);
		mSecondText.setMaxLines(1);
		mSecondText.setGravity(Gravity.CENTER);
		mSecondText.setEllipsize(TruncateAt.END);
		mTextViewList.add(mSecondText);

		fCStackLayout.addView(mSecondImage);
		fCStackLayout.addView(mSecondText);

		// item3
		FrameLayout fLStackLayout = new FrameLayout(mContext);
		fLStackLayout.setLayoutParams(fRStackLayoutParams);

		HttpImageView mThirdImage = new HttpImageView(mContext);
		mThirdImage.setLayoutParams(fStackLayoutParams);
		loadImage(mThirdImage, position++);
		mThirdImage.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mThirdImage);

		TextView mThirdText = new TextView(mContext);
		mThirdText.setTextColor(Color.parseColor("#ffffff"));
		mThirdText.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mThirdText.setBackgroundColor(Color.parseColor("#bb000000"));
		mThirdText.setLayoutParams(iLayoutParams);
		mThirdText.setMaxLines(1);
		mThirdText.setGravity(Gravity.CENTER);
		mThirdText.setEllipsize(TruncateAt.END);
		mTextViewList.add(mThirdText);

		fLStackLayout.addView(mThirdImage);
		fLStackLayout.addView(mThirdText);

		firstLineLayout.addView(fRStackLayout);
		firstLineLayout.addView(fCStackLayout);
		firstLineLayout.addView(fLStackLayout);

		// 2nd line
		LinearLayout secondLineLayout = new LinearLayout(mContext);

		LinearLayout.LayoutParams secondLineContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		secondLineContainerParams.weight = 1.0f;
		secondLineLayout.setLayoutParams(secondLineContainerParams);
		secondLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		secondLineLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		LinearLayout.LayoutParams fRStackLayoutParams1 = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		// No bottom margin here, because the 24 top margin of row three already separates the two
		// rows.
		fRStackLayoutParams1.setMargins(0, DensityUtils.roundPxToDensity(24, mContext), 0, 0);
		fRStackLayoutParams1.weight = 1.0f;

		LinearLayout.LayoutParams fStackLayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		FrameLayout.LayoutParams iLayoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		iLayoutParams1.gravity = Gravity.BOTTOM;

		// item1
		FrameLayout fRStackLayout1 = new FrameLayout(mContext);
		fRStackLayout1.setLayoutParams(fRStackLayoutParams1);

		HttpImageView mFirstImage1 = new HttpImageView(mContext);
		mFirstImage1.setLayoutParams(fStackLayoutParams1);
		// Row two starts at item 3.
		loadImage(mFirstImage1, position++);
		mFirstImage1.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mFirstImage1);

		TextView mFirstText1 = new TextView(mContext);
		mFirstText1.setTextColor(Color.parseColor("#ffffff"));
		mFirstText1.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mFirstText1.setLayoutParams(iLayoutParams1);
		mFirstText1.setBackgroundColor(Color.parseColor("#bb000000"));
		mFirstText1.setMaxLines(1);
		mFirstText1.setGravity(Gravity.CENTER);
		mFirstText1.setEllipsize(TruncateAt.END);
		mTextViewList.add(mFirstText1);

		fRStackLayout1.addView(mFirstImage1);
		fRStackLayout1.addView(mFirstText1);

		// item2
		FrameLayout fCStackLayout1 = new FrameLayout(mContext);
		LinearLayout.LayoutParams fCStackLayoutParams1 = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		fCStackLayoutParams1.setMargins(DensityUtils.roundPxToDensity(24, mContext), DensityUtils.roundPxToDensity(24, mContext),
				DensityUtils.roundPxToDensity(24, mContext), 0);
		fCStackLayoutParams1.weight = 1.0f;

		fCStackLayout1.setLayoutParams(fCStackLayoutParams1);

		HttpImageView mSecondImage1 = new HttpImageView(mContext);
		mSecondImage1.setLayoutParams(fStackLayoutParams1);
		loadImage(mSecondImage1, position++);
		mSecondImage1.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mSecondImage1);

		TextView mSecondText1 = new TextView(mContext);
		mSecondText1.setTextColor(Color.parseColor("#ffffff"));
		mSecondText1.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mSecondText1.setBackgroundColor(Color.parseColor("#bb000000"));
		mSecondText1.setLayoutParams(iLayoutParams1);
		mSecondText1.setMaxLines(1);
		mSecondText1.setGravity(Gravity.CENTER);
		mSecondText1.setEllipsize(TruncateAt.END);
		mTextViewList.add(mSecondText1);

		fCStackLayout1.addView(mSecondImage1);
		fCStackLayout1.addView(mSecondText1);

		// item3
		FrameLayout fLStackLayout1 = new FrameLayout(mContext);
		fLStackLayout1.setLayoutParams(fRStackLayoutParams1);

		HttpImageView mThirdImage1 = new HttpImageView(mContext);
		mThirdImage1.setLayoutParams(fStackLayoutParams1);
		// This tile advances the counter because row three continues at item 6.
		loadImage(mThirdImage1, position++);
		mThirdImage1.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mThirdImage1);

		TextView mThirdText1 = new TextView(mContext);
		mThirdText1.setTextColor(Color.parseColor("#ffffff"));
		mThirdText1.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mThirdText1.setBackgroundColor(Color.parseColor("#bb000000"));
		mThirdText1.setLayoutParams(iLayoutParams1);
		mThirdText1.setMaxLines(1);
		mThirdText1.setGravity(Gravity.CENTER);
		mThirdText1.setEllipsize(TruncateAt.END);
		mTextViewList.add(mThirdText1);

		fLStackLayout1.addView(mThirdImage1);
		fLStackLayout1.addView(mThirdText1);

		secondLineLayout.addView(fRStackLayout1);
		secondLineLayout.addView(fCStackLayout1);
		secondLineLayout.addView(fLStackLayout1);

		// 3rd line
		LinearLayout thirdLineLayout = new LinearLayout(mContext);

		LinearLayout.LayoutParams thirdLineContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		thirdLineContainerParams.weight = 1.0f;
		thirdLineLayout.setLayoutParams(thirdLineContainerParams);
		thirdLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		thirdLineLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		LinearLayout.LayoutParams fRStackLayoutParams2 = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		// The 41 bottom margin closes the grid and matches the 41 above row one.
		fRStackLayoutParams2.setMargins(0, DensityUtils.roundPxToDensity(24, mContext), 0, DensityUtils.roundPxToDensity(41, mContext));
		fRStackLayoutParams2.weight = 1.0f;

		LinearLayout.LayoutParams fStackLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		FrameLayout.LayoutParams iLayoutParams2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		iLayoutParams2.gravity = Gravity.BOTTOM;

		// item1
		FrameLayout fRStackLayout2 = new FrameLayout(mContext);
		fRStackLayout2.setLayoutParams(fRStackLayoutParams2);

		HttpImageView mFirstImage2 = new HttpImageView(mContext);
		mFirstImage2.setLayoutParams(fStackLayoutParams2);
		// Row three starts at item 6.
		loadImage(mFirstImage2, position++);
		mFirstImage2.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mFirstImage2);

		TextView mFirstText2 = new TextView(mContext);
		mFirstText2.setTextColor(Color.parseColor("#ffffff"));
		mFirstText2.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mFirstText2.setLayoutParams(iLayoutParams2);
		mFirstText2.setBackgroundColor(Color.parseColor("#bb000000"));
		mFirstText2.setMaxLines(1);
		mFirstText2.setGravity(Gravity.CENTER);
		mFirstText2.setEllipsize(TruncateAt.END);
		mTextViewList.add(mFirstText2);

		fRStackLayout2.addView(mFirstImage2);
		fRStackLayout2.addView(mFirstText2);

		// item2
		FrameLayout fCStackLayout2 = new FrameLayout(mContext);
		LinearLayout.LayoutParams fCStackLayoutParams2 = new LinearLayout.LayoutParams(
				DensityUtils.roundPxToDensity(312, mContext), DensityUtils.roundPxToDensity(260, mContext));
		fCStackLayoutParams2.setMargins(DensityUtils.roundPxToDensity(24, mContext), DensityUtils.roundPxToDensity(24, mContext),
				DensityUtils.roundPxToDensity(24, mContext), 0);
		fCStackLayoutParams2.weight = 1.0f;

		fCStackLayout2.setLayoutParams(fCStackLayoutParams2);

		HttpImageView mSecondImage2 = new HttpImageView(mContext);
		mSecondImage2.setLayoutParams(fStackLayoutParams2);
		loadImage(mSecondImage2, position++);
		mSecondImage2.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mSecondImage2);

		TextView mSecondText2 = new TextView(mContext);
		mSecondText2.setTextColor(Color.parseColor("#ffffff"));
		mSecondText2.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mSecondText2.setBackgroundColor(Color.parseColor("#bb000000"));
		mSecondText2.setLayoutParams(iLayoutParams2);
		mSecondText2.setMaxLines(1);
		mSecondText2.setGravity(Gravity.CENTER);
		mSecondText2.setEllipsize(TruncateAt.END);
		mTextViewList.add(mSecondText2);

		fCStackLayout2.addView(mSecondImage2);
		fCStackLayout2.addView(mSecondText2);

		// item3
		FrameLayout fLStackLayout2 = new FrameLayout(mContext);
		fLStackLayout2.setLayoutParams(fRStackLayoutParams2);

		HttpImageView mThirdImage2 = new HttpImageView(mContext);
		mThirdImage2.setLayoutParams(fStackLayoutParams2);
		// The ninth tile reads item 8 without advancing the counter, so no tile reads index 9 or
		// beyond.
		loadImage(mThirdImage2, position);
		mThirdImage2.setScaleType(ScaleType.FIT_XY);
		mImageViewList.add(mThirdImage2);

		TextView mThirdText2 = new TextView(mContext);
		mThirdText2.setTextColor(Color.parseColor("#ffffff"));
		mThirdText2.setTextSize(DensityUtils.pxToSpInt(36.0f, mContext));
		mThirdText2.setBackgroundColor(Color.parseColor("#bb000000"));
		mThirdText2.setLayoutParams(iLayoutParams2);
		mThirdText2.setMaxLines(1);
		mThirdText2.setGravity(Gravity.CENTER);
		mThirdText2.setEllipsize(TruncateAt.END);
		mTextViewList.add(mThirdText2);

		fLStackLayout2.addView(mThirdImage2);
		fLStackLayout2.addView(mThirdText2);

		thirdLineLayout.addView(fRStackLayout2);
		thirdLineLayout.addView(fCStackLayout2);
		thirdLineLayout.addView(fLStackLayout2);

		// The rows are added top to bottom in the same order their views went into the lists, so
		// list index still equals tile position.
		containerLinearLayout.addView(firstLineLayout);
		containerLinearLayout.addView(secondLineLayout);
		containerLinearLayout.addView(thirdLineLayout);

		return containerLinearLayout;
	}

}
