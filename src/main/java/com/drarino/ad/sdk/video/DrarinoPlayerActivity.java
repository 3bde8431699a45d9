/*
 * Plays one video URI from its intent in full (landscape) or half (portrait) screen mode, with a
 * layout built entirely in code. onCreate reads the extras, sets window flags and registers an
 * exit receiver, then builds a RelativeLayout holding a DrarinoVideoView and an optional close
 * button. It then measures the display, builds a popup control bar and finally hands the URI to
 * the video view. Player, touch, seek, key and click callbacks are separate listener classes, each
 * constructed with this activity. Status is announced through the package-prefixed
 * PlayStatusListener broadcast carrying EXTRA_PLAY_STATUS, and the package-prefixed
 * ExitVideoPlayerActivity action goes to the receiver registered here.
 */
package com.drarino.ad.sdk.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.ad.sdk.cache.CacheManager;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.utils.BitmapUtils;
import com.drarino.ad.sdk.utils.BrowserIcon;
import com.drarino.ad.sdk.utils.DeviceUtils;
import com.drarino.ad.sdk.view.SeekBarCompat;

import java.io.File;

public class DrarinoPlayerActivity extends Activity {

	private final static String TAG = "VideoPlayerActivity";
	
	public static final String EXTRA_VIDEO_URI = "ad_video_uri";
	public static final String EXTRA_STICK_IMAGE = "ad_video_stick_image";
	public static final String EXTRA_SCREEN_SIZE = "ad_video_screen_size";
	public static final String EXTRA_IS_CANCELABLE = "ad_video_is_cancelable";
	public static final String EXTRA_PLAY_STATUS = "play_status";
	public static final String EXTRA_PATH_CURRENT_PLAY = "path_current_play";
	public static final String EXTRA_STICK_IMAGE_CURRENT_PLAY = "stick_image_current_play";
	/**
	 * Values carried in EXTRA_PLAY_STATUS; only STATUS_STARTED and STATUS_EXITED are sent within
	 * this class.
	 */
	public static final int STATUS_LOADING = 500;
	public static final int STATUS_PLAYBACK_COMPLETED = 501;
	public static final int STATUS_STARTED = 502;
	public static final int STATUS_PLAYBACK_STARTED = 503;
	public static final int STATUS_EXITED = 504;


	DrarinoVideoView videoView = null;

	PopupWindow controlPopup = null;

	/**
	 * Static, so every instance shares these sizes and each updateScreenSize call overwrites them.
	 */
	static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * One tenth of the display height, recomputed in updateScreenSize; it sizes both the bar
	 * layout and the popup.
	 */
	static int controlBarHeight = 0;

	boolean wasPlaying = false;

	public static final int SCREEN_MODE_FULL = 0;
	public static final int SCREEN_MODE_HALF = 1;
	/**
	 * Chosen from EXTRA_SCREEN_SIZE, defaulting to SCREEN_MODE_FULL; applyScreenMode and
	 * toggleControlsVisibility branch on it.
	 */
	int screenMode;

	static final int MSG_PAUSE = 3;
	static final int MSG_UPDATE_PROGRESS = 0;

	Uri videoUri;
	
	private RelativeLayout rootLayout;
	int durationMinutesOfHour, durationMinutes, durationSecondsOfMinute;

	boolean isPaused = false;
	private FinishReceiver exitReceiver = null;

	private boolean cancelable;
	/**
	 * Generated once per instance so the close button can align to the video view by id.
	 */
	private int videoViewId = DeviceUtils.generateViewId();
	private LinearLayout controlBar;
	
	ImageButton playButton;
	
	SeekBarCompat progressBar;
	TextView timeText;
	String videoUriString;
	String stickImagePath;
	private IDrarinoDownloadListener downloadListener;
	
	MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);

	static long MIN_CLICK_INTERVAL_MS = 800;
	long lastClickTime;
	private OnClickListener playClickListener = new PlayPauseClickListener(this);
	
	boolean isCompleted = false;
	
	Handler progressHandler = new ProgressHandler(this);
	private int playedTime;

	private void registerExitReceiver() {
		exitReceiver = new FinishReceiver(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getPackageName() + ".ExitVideoPlayerActivity");

		// The RECEIVER_NOT_EXPORTED constant exists only from API 33, so older versions fall back
		// to the two-argument overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(exitReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(exitReceiver, intentFilter);
		}
	}
	
	private void unregisterExitReceiver() {
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
			exitReceiver = null;
		}		
	}
	
	/**
	 * onCreate() and onCreate() related methods
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order of these steps matters: extras must be read before the layout, because
		// cancelable decides whether a close button is added. The window feature must be requested
		// before setContentView. Screen sizes must be known before the control bar and video view
		// are sized.
		super.onCreate(savedInstanceState);

		readIntentExtras();

		setupWindowAndReceiver();

		setupVideoLayout();

		updateScreenSize();

		setupControlBar();

		configureVideoView();

		loadVideoSource();
	}

	@TargetApi(16)
	private void setupControlBar() {
		controlBar = new LinearLayout(this);
		// controlBarHeight is already set because updateScreenSize runs before this method in
		// onCreate.
		LayoutParams controlLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, controlBarHeight);
		controlBar.setOrientation(LinearLayout.HORIZONTAL);
		controlBar.setLayoutParams(controlLayoutParams);
		controlBar.setGravity(Gravity.CENTER_VERTICAL);
		
		playButton = new ImageButton(this);
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnLayoutParams.setMargins(15, 5, 15, 0);
		btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		playButton.setImageResource(android.R.drawable.ic_media_pause);
		playButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		playButton.setLayoutParams(btnLayoutParams);
		playButton.setOnClickListener(playClickListener);

		progressBar = new SeekBarCompat(this);
		// Zero width with weight 1 lets the seek bar take whatever width the button and time text
		// leave.
		LinearLayout.LayoutParams pgLayoutParams = new LinearLayout.LayoutParams(0, 40);
		pgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		pgLayoutParams.weight = 1.0F;
		progressBar.setLayoutParams(pgLayoutParams);
		Drawable drawable = BrowserIcon.VIDEO_PROGRESS_THUMB.getDrawable(getApplicationContext());
		progressBar.setThumb(BitmapUtils.drawableToBitmap(drawable));
		progressBar.setProgressColor(Color.CYAN);
		progressBar.setProgressBackgroundColor(Color.GRAY);
		

		timeText = new TextView(this);
		LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		timeLayoutParams.setMargins(15, 0, 15, 0);
		timeText.setLayoutParams(timeLayoutParams);
		timeText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, getResources().getDisplayMetrics()));

		controlBar.addView(playButton);
		controlBar.addView(progressBar);
		controlBar.addView(timeText);

		// The popup starts with no size; toggleControlsVisibility gives it screenWidth by
		// controlBarHeight each time it is shown.
		controlPopup = new PopupWindow(controlBar);
		
		// The idle handler runs when the main looper's queue empties, after the initial layout
		// work already queued.
		Looper.myQueue().addIdleHandler(new PopupIdleHandler(this));
		
		progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		// videoView must already exist, so this method has to follow setupVideoLayout.
		videoView.setOnTouchListener(new TouchToggleListener(this));
	}

	private void setupVideoLayout() {
		// 1. create rootLayout
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
		
        // 2. add videoView to rootLayout
		videoView = new DrarinoVideoView(this);
		// The id is set before the close button's rules reference it through ALIGN_RIGHT and
		// ALIGN_TOP.
		videoView.setId(videoViewId);
		rootLayout.addView(videoView);
		
		// 3. add exit button to rootLayout
		if (cancelable) {
			ImageButton btnVideo = new ImageButton(this);
			RelativeLayout.LayoutParams btnRelativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnRelativeParams.addRule(RelativeLayout.ALIGN_RIGHT, videoViewId);
			btnRelativeParams.addRule(RelativeLayout.ALIGN_TOP, videoViewId);
			// These are raw pixels, so the 60 by 60 button's physical size varies with screen
			// density.
			btnRelativeParams.width = 60;
			btnRelativeParams.height = 60;
			btnVideo.setLayoutParams(btnRelativeParams);
			
			Drawable drawable = BrowserIcon.CLOSE.getDrawable(this);
			
			btnVideo.setImageDrawable(drawable);
			btnVideo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			btnVideo.setScaleType(ScaleType.CENTER_CROP);
			btnVideo.setOnClickListener(new ExitClickListener(this));
			btnVideo.setPadding(0, 5, 5, 0);
			rootLayout.addView(btnVideo);
		}
		setContentView(rootLayout);
		
		// Status listeners must register this exact action string, the one VideoLoader listens
		// on. The same string is used on exit.
		Intent intent = new Intent(getPackageName() + ".PlayStatusListener");
		// Sent after setContentView, once the layout exists.
		intent.putExtra(EXTRA_PLAY_STATUS, STATUS_STARTED);
		sendBroadcast(intent);		
	}

	private void configureVideoView() {
		// Runs after updateScreenSize, so the sizes it passes to the video view are current.
		applyScreenMode(screenMode);

		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnSeekCompleteListener(new EmptySeekCompleteListener(this));
		videoView.setOnInfoListener(new EmptyInfoListener(this));
		videoView.setOnErrorListener(new PlayerErrorListener(this));
		videoView.setSizeChangeListener(new EmptySizeChangeListener(this));
		videoView.setOnCompletionListener(new PlaybackCompletionListener(this));		
	}

	private void applyScreenMode(int mode) {
		switch (mode) {
			case SCREEN_MODE_FULL:
				videoView.setLayoutSizeWithMode(screenWidth, screenHeight, screenMode);
				// FLAG_FULLSCREEN hides the status bar in full mode.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Skips the request when landscape is already requested, so an unchanged
				// orientation is not asked for again.
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;

			case SCREEN_MODE_HALF:
				// Integer math gives two fifths of the height: for a 1920 pixel display, 1920 / 5
				// = 384, then 384 * 2 = 768.
				videoView.setLayoutSizeWithMode(screenWidth, (screenHeight / 5) * 2, screenMode);
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				break;
		}
	}

	private  void readIntentExtras() {
		cancelable = getIntent().getBooleanExtra(EXTRA_IS_CANCELABLE, false);
		// A missing or unknown value ends up in neither branch of applyScreenMode's switch unless
		// it is 0 or 1.
		screenMode = getIntent().getIntExtra(EXTRA_SCREEN_SIZE, SCREEN_MODE_FULL);
		videoUriString = getIntent().getStringExtra(EXTRA_VIDEO_URI);
		stickImagePath = getIntent().getStringExtra(EXTRA_STICK_IMAGE);
		downloadListener = (IDrarinoDownloadListener)getIntent().getSerializableExtra("download_listener_key");
		// The URI extra is required here, because Uri.parse throws NullPointerException on a null
		// string.
		videoUri = Uri.parse(videoUriString);
		isCompleted = false;		
	}
	
	private void setupWindowAndReceiver() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This is only the starting orientation; applyScreenMode later requests landscape or
		// sensor portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		registerExitReceiver();
	}

	private void loadVideoSource() {
		// The video view may still begin loading before any listener has seen a surface.
		if (videoUri != null && videoView != null) {
			videoView.setVideoURI(videoUri);
		}		
	}
	
	/**
	 * Activity completion
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// When the activity is not cancelable, returning true swallows Back and the player stays
		// open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!cancelable)  {
				return true;
			}
			// This uses the same action registered in registerExitReceiver, so this activity's own
			// receiver gets it.
			Intent intent = new Intent(getPackageName() + ".ExitVideoPlayerActivity");
			sendBroadcast(intent);
			Intent intentExit = new Intent(getPackageName() + ".PlayStatusListener");
			intentExit.putExtra(EXTRA_PLAY_STATUS, STATUS_EXITED);
			sendBroadcast(intentExit);
			
			// Returns false without calling super, after both broadcasts have been sent.
			return false;
		}

		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Screen layout
	 */
	private void updateScreenSize() {
		// getHeight and getWidth report the current orientation's size, so a rotation swaps the
		// two values.
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		// Integer division, e.g. a 1080 pixel height gives 108.
		controlBarHeight = screenHeight / 10;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the sizes are refreshed here; applyScreenMode is not rerun, so the video view keeps
		// its earlier layout size.
		updateScreenSize();
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Stick image management
	 * */
	Dialog stickDialog;
	
	public final void showStickImage() {
		BitmapUtils.init(getApplicationContext());
		// The image is loaded from the cache directory under stickImagePath, with a requested size
		// of half the video view's current width and height. A null result ends the method with no
		// dialog shown.
		final Bitmap bmp = BitmapUtils.decodeFile(CacheManager.IMAGE_CACHE_DIR + File.separator + stickImagePath,
				videoView.getWidth() / 2, videoView.getHeight() /2);
		if (bmp == null) {
			return;
		}
		
		FrameLayout frame = new FrameLayout(this);
		frame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));
		
		ImageView imgView = new ImageView(this);
		imgView.setScaleType(ScaleType.CENTER_CROP);		
		imgView.setImageBitmap(bmp);
		imgView.setOnClickListener(stickClickListener);
		// The image view has not been added to a parent yet, so these params depend on what the
		// view already carries.
		ViewGroup.LayoutParams params = imgView.getLayoutParams();
		if (params != null && params instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams)params).gravity = Gravity.CENTER;
		}			

		if (params != null && params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams)params).gravity = Gravity.CENTER;
		}
		
		if (params != null && params instanceof RelativeLayout.LayoutParams) {
			((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		
		imgView.requestLayout();

		ImageButton btnStick = new ImageButton(this);
		FrameLayout.LayoutParams btnFrameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnFrameParams.gravity = Gravity.RIGHT | Gravity.TOP;
		btnFrameParams.width = 60;
		btnFrameParams.height = 60;
		Drawable drawable = BrowserIcon.CLOSE.getDrawable(this);
		btnStick.setImageDrawable(drawable);
		btnStick.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		btnStick.setScaleType(ScaleType.CENTER_CROP);
		btnStick.setLayoutParams(btnFrameParams);
		btnStick.setPadding(0, 5, 5, 0);
		// The close button in the corner and a tap on the image use different listeners:
		// ControlsClickListener and stickClickListener.
		btnStick.setOnClickListener(new ControlsClickListener(this));

		frame.addView(imgView);
		frame.addView(btnStick);
		
        stickDialog = new Dialog(this);
		Window dlgWnd = stickDialog.getWindow();
		dlgWnd.setGravity(Gravity.CENTER);
		// The title feature must be removed before setContentView on the dialog, or the window
		// rejects the request.
		dlgWnd.requestFeature(android.view.Window.FEATURE_NO_TITLE);			
		stickDialog.setContentView(frame, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = dlgWnd.getAttributes();
		// With gravity CENTER and zero offsets, the dialog sits in the middle of the screen.
		lp.x = 0;
		lp.y = 0;
		dlgWnd.setAttributes(lp);
		stickDialog.setOnKeyListener(dialogKeyListener);
		// Back can cancel the dialog, but taps outside it do not.
		stickDialog.setCancelable(true);
		stickDialog.setCanceledOnTouchOutside(false);

		try {
			// show can throw when the activity's window is no longer usable, so the failure is
			// printed rather than propagated.
			stickDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final void dismissStickImage() {
		// Setting the field to null lets a second call do nothing, and lets pausePlayback's null
		// check skip later calls.
		if (stickDialog != null) {
			stickDialog.dismiss();
			stickDialog = null;
		}
	}
	
	DialogInterface.OnKeyListener dialogKeyListener = new DialogKeyListener(this);
	
	OnClickListener stickClickListener = new ToggleControlsClickListener(this);

	/**
	 * Hides the control bar when it shows, else shows it where ProgressHandler places it.
	 */
	final void toggleControlsVisibility() {
		// Each call flips the state, so two calls in a row restore the original visibility.
		if (controlPopup.isShowing()) {
			controlPopup.dismiss();
		} else if (screenMode == SCREEN_MODE_HALF) {
			// In half mode the bar drops below the video view. The update then moves it up by its
			// own height, e.g. 108 pixels, so it overlaps the bottom edge of the video.
			controlPopup.showAsDropDown(videoView);
			controlPopup.update(videoView, 0, -controlBarHeight, screenWidth, controlBarHeight);
		} else {
			// In full mode the bar is pinned to the window bottom at full screen width.
			controlPopup.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
			controlPopup.update(0, 0, screenWidth, controlBarHeight);
		}
	}

	/**
	 * The 500 status sent just before this call already makes VideoLoader download the next
	 * video, so the player has no download of its own to queue.
	 */
	final void addDownloadTask() {
	}
	
	private void pausePlayback() {
		// Any open image dialog is closed first, so it is not left over a paused video.
		if (stickDialog != null && stickDialog.isShowing()) {
			dismissStickImage();
		}
		if (videoView != null) {
			if (videoView.isPlaying()) {
				videoView.pause();
				
				playButton.setImageResource(android.R.drawable.ic_media_play);
								
				// wasPlaying is set only when playback was actually running, while isPaused is set
				// on every call.
				wasPlaying = true;
			}
		}
		isPaused = true;
	}
	
	@Override
	protected void onPause() {
		// The position is saved before the pause message is queued, so it reflects where playback
		// stood when the activity left the foreground.
		playedTime = videoView.getCurrentPosition();
		progressHandler.sendEmptyMessage(MSG_PAUSE);
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// On the first resume playedTime is still 0, so no seek happens.
		if (playedTime > 0) {
			videoView.seekTo(playedTime);
		}

		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The null check keeps a receiver that was already unregistered from being unregistered
		// twice.
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
			exitReceiver = null;
		}
		if (controlPopup.isShowing()) {
			controlPopup.dismiss();
		}
		// Pending progress updates are dropped so none of them run on this activity after it is
		// destroyed.
		progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
		// The player is released only when isPlaying reports true at this point.
		if (videoView.isPlaying()) {
			videoView.releasePlayer();
		}
		super.onDestroy();		
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
